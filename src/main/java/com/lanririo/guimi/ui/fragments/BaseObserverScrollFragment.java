package com.lanririo.guimi.ui.fragments;

import com.lanririo.guimi.ui.widget.ObservableScrollView.ObservableScrollViewCallbacks;

/**
 * A fragment that follows the scrolling of the lists it hosts: a child list hands the scroll
 * position and touches of its list view to the ObservableScrollViewCallbacks methods, which the
 * subclass implements.
 */
public abstract class BaseObserverScrollFragment extends BaseFragment implements ObservableScrollViewCallbacks {
}
