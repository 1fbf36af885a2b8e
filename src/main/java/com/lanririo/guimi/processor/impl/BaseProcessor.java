package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.lanririo.guimi.Define;
import com.loopj.android.http.AsyncHttpClient;

/**
 * The loopj client the processors share, and the server address they call.
 */
public abstract class BaseProcessor {
    protected static final AsyncHttpClient client = new AsyncHttpClient();
    protected final Context context;

    protected BaseProcessor(Context context) {
        this.context = context;
    }

    protected static String url(String path) {
        return Define.SERVER_URL + path;
    }
}
