package com.lanririo.guimi.event;

/**
 * Posted after following (isCancel false) or unfollowing/blocking (isCancel true) a user.
 */
public class CancelFollowEvent {
    public String aiaiNum;
    public boolean isCancel;

    public CancelFollowEvent(String aiaiNum, boolean isCancel) {
        this.aiaiNum = aiaiNum;
        this.isCancel = isCancel;
    }
}
