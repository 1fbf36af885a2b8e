/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had.
 * The real presenters talk to the maker's call server over a long-lived connection; here there is
 * no call server: packets are logged and go nowhere, and answers are posted to the main thread.
 */
package com.aifuns.forever.connect.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aifuns.forever.connect.model.Packet;

public abstract class BasePlayPresenter {
    static final String TAG = "ForeverConnect";
    /** Error code and text of a packet that no call server acknowledged. */
    static final int ERROR_NOT_CONNECTED = -1;
    static final String NOT_CONNECTED = "未连接到通话服务器";

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Whether this presenter takes the given incoming packet. */
    public abstract boolean canHandle(Packet packet);

    protected void send(Packet packet) {
        Log.i(TAG, "no call server, packet not sent: " + packet);
    }
}
