/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * the answer to the end-of-call packet, and the server's end notice.
 */
package com.aifuns.forever.connect.presenter;

import com.aifuns.forever.connect.model.CallEndReadPacket;

public interface CallEndPacketCallback extends BaseCallback {
    void onReceiveEndPacket(CallEndReadPacket callEndReadPacket);
}
