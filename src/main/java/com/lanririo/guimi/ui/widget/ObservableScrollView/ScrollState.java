package com.lanririo.guimi.ui.widget.ObservableScrollView;

/**
 * Direction of the last scroll when a touch ends: the content moved up (the user scrolled
 * towards the end), down, or not at all.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
