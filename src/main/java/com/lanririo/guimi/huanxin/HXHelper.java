package com.lanririo.guimi.huanxin;

import com.lanririo.guimi.vo.Userinfo;

/**
 * Plain stand-in for the chat service helper: maps the app's user numbers to chat ids. The chat
 * service is not rebuilt, so a user's chat user name is their user number.
 */
public class HXHelper {

    /** The chat user name of the user with this number. */
    public static String toHxUsername(String aiaiNum) {
        return aiaiNum == null ? "" : aiaiNum;
    }

    /** The chat id to send to for this chat user name. */
    public static String toHxId(String chatUserName) {
        return chatUserName == null ? "" : chatUserName;
    }

    /** The id of the one-to-one conversation with this user. */
    public static String getConversationId(Userinfo userinfo) {
        return toHxUsername(userinfo.getAiaiNum());
    }
}
