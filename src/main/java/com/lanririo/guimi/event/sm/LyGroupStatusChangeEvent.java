package com.lanririo.guimi.event.sm;

/**
 * Posted after the user has joined, left, applied to or disbanded a group; group lists reload.
 */
public class LyGroupStatusChangeEvent {
}
