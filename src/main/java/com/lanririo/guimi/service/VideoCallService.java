package com.lanririo.guimi.service;

/**
 * The state of the ongoing video call, read by the call presenters. The call itself runs through
 * the chat service, which is not rebuilt here; nothing sets these but a call screen.
 */
public class VideoCallService {
    /** A video call is going on. */
    public static boolean isVideoCall;
    /** The order number of the ongoing video call. */
    public static String callOrderNo;
}
