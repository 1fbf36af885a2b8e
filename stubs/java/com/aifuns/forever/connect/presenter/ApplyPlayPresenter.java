/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * applies for a call to another user. The stand-in grants every application with a new order
 * number (onApplySuccess, then onApplyFinish), on the main thread; the app's own price, balance, VIP
 * and busy checks run before it is asked.
 */
package com.aifuns.forever.connect.presenter;

import android.util.Log;

import com.aifuns.forever.connect.model.Packet;

import java.util.concurrent.atomic.AtomicLong;

public class ApplyPlayPresenter extends BasePlayPresenter {
    private static final AtomicLong LAST_ORDER = new AtomicLong();

    private final ApplyPlayCallback callback;
    private Runnable pending;

    public ApplyPlayPresenter(ApplyPlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean canHandle(Packet packet) {
        return false;
    }

    public void apply(String targetAiaiNum, String selfAiaiNum, int callType) {
        cancel();
        final String orderNo = newOrderNo();
        Log.i(TAG, "call " + callType + " from " + selfAiaiNum + " to " + targetAiaiNum + " granted: " + orderNo);
        pending = () -> {
            pending = null;
            callback.onApplySuccess(orderNo);
            callback.onApplyFinish();
        };
        mainHandler.post(pending);
    }

    /** Drops the answer of an application still pending. */
    public void cancel() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** Time-based and increasing, so two applications never share a number. */
    private static String newOrderNo() {
        long now = System.currentTimeMillis();
        long order = LAST_ORDER.updateAndGet(last -> Math.max(last + 1, now));
        return String.valueOf(order);
    }
}
