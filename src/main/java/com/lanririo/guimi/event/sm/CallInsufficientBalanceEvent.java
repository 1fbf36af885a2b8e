package com.lanririo.guimi.event.sm;

/**
 * Posted when a call cannot go on because the balance has run out.
 */
public class CallInsufficientBalanceEvent {
}
