package com.lanririo.guimi.ui.widget.ObservableScrollView;

/**
 * Receives the scrolling of an observable list: the scroll position and the start and end of each
 * touch.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * @param scrollY     the list's scroll offset from its top, in pixels
     * @param firstScroll true for the first move after a touch went down
     * @param dragging    true while a finger is on the list
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
