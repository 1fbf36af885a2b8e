package com.lanririo.guimi.event;

/**
 * Asks the list of the tab with this key to scroll back to its top.
 */
public class ScrollTopEvent {
    public String tabKey;

    public ScrollTopEvent(String tabKey) {
        this.tabKey = tabKey;
    }
}
