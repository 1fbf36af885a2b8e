package com.lanririo.guimi.util.net;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * The app's JSON response handler: replies are parsed as UTF-8 JSON and handed back on the thread
 * that made the request.
 */
public class NativeJsonHttpResponseHandler extends JsonHttpResponseHandler {
    public NativeJsonHttpResponseHandler() {
        super("UTF-8");
    }
}
