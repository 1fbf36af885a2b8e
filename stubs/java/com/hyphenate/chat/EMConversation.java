/*
 * Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMConversation (see EMClient): a
 * conversation with one user or group. No message arrives without the chat service, so none is
 * unread. Only the calls the app makes.
 */
package com.hyphenate.chat;

public class EMConversation {
    public enum EMConversationType {
        Chat,
        GroupChat,
        ChatRoom
    }

    EMConversation() {
    }

    public int getUnreadMsgCount() {
        return 0;
    }
}
