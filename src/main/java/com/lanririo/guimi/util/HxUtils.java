package com.lanririo.guimi.util;

import com.aifuns.forever.connect.model.CallEndReadPacket;

/**
 * Plain stand-in for the chat messages the app sends: the chat service is not rebuilt, so the
 * message is only logged.
 */
public class HxUtils {
    /** The end-of-call message for the chat with this chat id. */
    public static void sendCallEndMessage(String hxId, CallEndReadPacket packet) {
        LogUtils.log("HxUtils", "call end message to " + hxId + ": " + packet.getMessage());
    }
}
