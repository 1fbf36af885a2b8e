package com.lanririo.guimi.processor;

import com.loopj.android.http.ResponseHandlerInterface;

public interface ILoginProcessor {
    /** Exchanges phone and password for a one-time login code. */
    void requestCode(ResponseHandlerInterface handler, String tel, String password);

    /** Exchanges the login code for an access token. */
    void requestToken(ResponseHandlerInterface handler, String code);
}
