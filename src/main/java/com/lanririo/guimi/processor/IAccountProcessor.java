package com.lanririo.guimi.processor;

import com.loopj.android.http.ResponseHandlerInterface;

public interface IAccountProcessor {
    void getAccountInfo(ResponseHandlerInterface handler, String accessToken);

    void register(ResponseHandlerInterface handler, String tel, String code, String password, int partner);

    /** Sends a verification code to the phone; act 1 is registration, 2 a forgotten password, 3 binding a phone. */
    void getCaptcha(ResponseHandlerInterface handler, String tel, int act);
}
