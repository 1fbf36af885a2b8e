package com.lanririo.guimi.event;

/**
 * Posted when the undercover game's voting starts.
 */
public class UndercoverStartVoteEvent {
}
