package com.lanririo.guimi.util.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanririo.guimi.vo.ApiCache;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.net.URI;

/**
 * The app's JSON response handler: replies are parsed as UTF-8 JSON and handed back on the thread
 * that made the request. With an ApiCache that allows it, the last good reply to the same request
 * is handed to onPostCache first, while the request runs.
 */
public class NativeJsonHttpResponseHandler extends JsonHttpResponseHandler {
    private final ApiCache apiCache;

    public NativeJsonHttpResponseHandler() {
        super("UTF-8");
        this.apiCache = null;
    }

    /** A handler for a request made by this screen. */
    public NativeJsonHttpResponseHandler(Context context) {
        this();
    }

    /** A handler for a request made by this screen, for the part of it the flag names. */
    public NativeJsonHttpResponseHandler(Context context, String flag) {
        this();
    }

    /** A handler whose replies go through this cache. */
    public NativeJsonHttpResponseHandler(ApiCache apiCache) {
        super("UTF-8");
        this.apiCache = apiCache;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (apiCache != null && apiCache.canLoadCache) {
            URI uri = getRequestURI();
            final JSONObject cached = uri == null ? null : apiCache.load(uri.toString());
            if (cached != null) {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    new Handler(looper).post(() -> onPostCache(cached));
                }
            }
        }
    }

    /** The cached reply to this request (see the class comment). */
    public void onPostCache(JSONObject response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        URI uri = getRequestURI();
        if (apiCache != null && uri != null && response != null && response.optInt("ret", -1) == 0) {
            apiCache.save(uri.toString(), response);
        }
    }
}
