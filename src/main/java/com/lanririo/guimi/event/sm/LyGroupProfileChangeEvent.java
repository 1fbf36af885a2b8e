package com.lanririo.guimi.event.sm;

/**
 * Posted after a group's profile has been changed: type says what changed (2 its class, 3 its
 * pictures), content carries the new value where there is one.
 */
public class LyGroupProfileChangeEvent {
    public int type;
    public String content;

    public LyGroupProfileChangeEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
