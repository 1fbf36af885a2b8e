/*
 * Builds and sends the request for one page of a feedback thread's details. It goes through the
 * shared client in BaseProcessor and is tracked, so cancelRequests on this processor stops it.
 */
package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.lanririo.guimi.processor.IfeedbackProcessor;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class FeedbackProcessor extends BaseProcessor implements IfeedbackProcessor {

    public FeedbackProcessor(Context context) {
        super(context);
    }

    @Override
    public void getFeedbackDetail(ResponseHandlerInterface handler, String accessToken, int page, int pageSize, String feedbackId) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("feedback_id", feedbackId);
        // A GET, so loopj sends the token, page, page_size and feedback_id as query parameters;
        // the handler gets the reply.
        track(client.get(context, url("api/v1/feedback/detail"), params, handler));
    }
}
