package com.lanririo.guimi.event;

import com.lanririo.guimi.vo.Feed;

/**
 * Posted when a feed has changed; lists replace their entry with the same id.
 */
public class FeedsChangeEvent {
    public Feed feed;

    public FeedsChangeEvent(Feed feed) {
        this.feed = feed;
    }
}
