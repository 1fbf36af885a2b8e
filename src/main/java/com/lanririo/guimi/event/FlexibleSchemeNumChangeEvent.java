package com.lanririo.guimi.event;

/**
 * Posted when a group's red-packet (flexible scheme) count has changed; group lists reload.
 */
public class FlexibleSchemeNumChangeEvent {
}
