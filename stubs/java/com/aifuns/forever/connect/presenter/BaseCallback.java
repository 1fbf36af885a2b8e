/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * the answer to a packet sent to the call server.
 */
package com.aifuns.forever.connect.presenter;

public interface BaseCallback {
    void onFail(int errorCode, String msg);

    void onSuccess();
}
