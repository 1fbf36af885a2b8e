package com.lanririo.guimi.event;

import com.lanririo.guimi.vo.Feed;

/**
 * Posted when a feed has been deleted; lists drop their entry with the same id.
 */
public class FeedsDeleteEvent {
    public Feed feed;

    public FeedsDeleteEvent(Feed feed) {
        this.feed = feed;
    }
}
