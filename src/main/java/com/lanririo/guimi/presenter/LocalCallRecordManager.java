/*
 * Builds a singleton that owns a dedicated background HandlerThread whose Handler sends messages
 * to this class. handleMessage returns false for every message.
 */
package com.lanririo.guimi.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class LocalCallRecordManager implements Handler.Callback {
    private HandlerThread handlerThread;
    private Handler handler;

    private LocalCallRecordManager() {
        handlerThread = new HandlerThread("LocalCallRecordManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private static class Holder {
        /**
         * Holder idiom: the instance, and with it the started thread, is created only when Holder
         * is first accessed.
         */
        static LocalCallRecordManager instance = new LocalCallRecordManager();
    }

}
