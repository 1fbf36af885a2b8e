package com.lanririo.guimi.event;

/**
 * Posted by a scrolling list of the tab with this key: state 1 scrolled away from the top,
 * 0 back at the top, -1 the tab was switched.
 */
public class ScrollTopBarState {
    public String tabKey;
    public int state;

    public ScrollTopBarState(String tabKey, int state) {
        this.tabKey = tabKey;
        this.state = state;
    }
}
