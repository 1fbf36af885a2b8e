package com.lanririo.guimi.event.sm;

/**
 * Posted after the logged-in account has been refreshed from the server.
 */
public class LyUserinfoChangeEvent {
}
