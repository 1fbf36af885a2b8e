package com.lanririo.guimi.service;

/**
 * The state of the ongoing voice call, read by the call presenters. The call itself runs through
 * the chat service, which is not rebuilt here; nothing sets these but a call screen.
 */
public class VoiceCallService {
    /** A voice call is going on. */
    public static boolean isVoiceCall;
    /** The chat user name of the other side of the ongoing voice call. */
    public static String username = "";
    /** The ongoing voice call was an incoming one. */
    public static boolean isInComingCall;
    /** The order number of the ongoing voice call. */
    public static String callOrderNo;
}
