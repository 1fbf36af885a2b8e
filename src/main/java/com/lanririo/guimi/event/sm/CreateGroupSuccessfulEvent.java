package com.lanririo.guimi.event.sm;

/**
 * Posted after a group has been created; group lists reload.
 */
public class CreateGroupSuccessfulEvent {
}
