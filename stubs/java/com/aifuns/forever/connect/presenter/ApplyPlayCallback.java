/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * the answers to a call application.
 */
package com.aifuns.forever.connect.presenter;

public interface ApplyPlayCallback {
    void onApplyFail(int type, String errorMsg);

    /** Comes last, after the success or failure. */
    void onApplyFinish();

    void onApplySuccess(String orderNo);

    void onBalanceNotEnough(String message);

    void onBalanceRunOut(String msg);
}
