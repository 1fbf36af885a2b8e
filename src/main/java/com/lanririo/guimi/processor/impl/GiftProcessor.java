/*
 * Asks the server for the gifts one user has received, through the client shared by all
 * processors.
 */
package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class GiftProcessor extends BaseProcessor {

    public GiftProcessor(Context context) {
        super(context);
    }

    /** The gifts the user with this number has received. */
    public void getGifts(ResponseHandlerInterface handler, String accessToken, String uid) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("uid", uid);
        // Tracked, so cancelRequests on this processor stops it before the handler hears of the
        // reply.
        track(client.get(context, url("api/v1/gift/received"), params, handler));
    }
}
