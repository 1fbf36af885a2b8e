package com.lanririo.guimi.processor;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Feedback tickets on the server.
 */
public interface IfeedbackProcessor {
    /** One feedback ticket with a page of its reply thread (page 0 first). */
    void getFeedbackDetail(ResponseHandlerInterface handler, String accessToken, int page, int pageSize, String feedbackId);
}
