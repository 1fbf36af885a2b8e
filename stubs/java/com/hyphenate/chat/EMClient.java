/*
 * Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMClient. The served SDK needs Android
 * native libraries and the vendor's chat service, which isn't rebuilt: this client is never
 * connected, and its chat manager keeps conversations in memory only. Only the calls the app makes.
 */
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** There is no chat service to be connected to. */
    public boolean isConnected() {
        return false;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
