package com.lanririo.guimi.ui.fragments;

/**
 * A page of the accost tab that shows ID photos; the accost tab tells it when it is shown again.
 */
public abstract class IdPhotoFragment extends BaseFragment {
}
