package com.lanririo.guimi.event;

/**
 * Posted when a background picture has been chosen; the photo picker confirms its choice on it.
 */
public class BgChoiceEvent {
}
