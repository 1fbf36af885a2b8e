/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * sends the call-start packet of a call. With no call server to acknowledge it, every send answers
 * onFail on the main thread, so the app keeps the call's record for its own report.
 */
package com.aifuns.forever.connect.presenter;

import android.util.Log;

import com.aifuns.forever.connect.model.Packet;

public class StartCallPresenter extends BasePlayPresenter {
    private final BaseCallback callback;
    private volatile boolean released;

    public StartCallPresenter(BaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean canHandle(Packet packet) {
        return false;
    }

    public void send(int callType, String callId) {
        if (released) {
            return;
        }
        Log.i(TAG, "no call server, start packet of call " + callId + " (type " + callType + ") not acknowledged");
        mainHandler.post(() -> {
            if (!released) {
                callback.onFail(ERROR_NOT_CONNECTED, NOT_CONNECTED);
            }
        });
    }

    /** No answer is given after this. */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
