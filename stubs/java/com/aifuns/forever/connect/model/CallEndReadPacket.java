/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * the call server's notice that a call ended, with the message to pass on to the chat. With no call
 * server none arrives.
 */
package com.aifuns.forever.connect.model;

public class CallEndReadPacket extends Packet {
    private String callId;
    private String message;

    public String getCallId() {
        return callId;
    }

    public String getMessage() {
        return message;
    }
}
