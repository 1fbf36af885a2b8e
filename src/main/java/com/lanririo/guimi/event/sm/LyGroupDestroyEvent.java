package com.lanririo.guimi.event.sm;

/**
 * Posted after a group has been disbanded; group lists reload.
 */
public class LyGroupDestroyEvent {
}
