package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.lanririo.guimi.Define;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The loopj client the processors share, and the server address they call.
 */
public abstract class BaseProcessor {
    protected static final AsyncHttpClient client = new AsyncHttpClient();
    protected final Context context;
    private final List<RequestHandle> requests = new ArrayList<>();

    protected BaseProcessor(Context context) {
        this.context = context;
    }

    protected static String url(String path) {
        return Define.SERVER_URL + path;
    }

    /** Remembers a request this processor sent, so cancelRequests can stop it. */
    protected RequestHandle track(RequestHandle handle) {
        synchronized (requests) {
            for (Iterator<RequestHandle> it = requests.iterator(); it.hasNext(); ) {
                if (it.next().isFinished()) {
                    it.remove();
                }
            }
            requests.add(handle);
        }
        return handle;
    }

    /** Stops the requests this processor sent that have not finished; their handlers hear no more. */
    public void cancelRequests(boolean mayInterruptIfRunning) {
        synchronized (requests) {
            for (RequestHandle handle : requests) {
                handle.cancel(mayInterruptIfRunning);
            }
            requests.clear();
        }
    }
}
