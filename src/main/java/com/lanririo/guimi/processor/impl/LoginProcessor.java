/*
 * Sends the two login steps in order: phone and password for a code, then that code for a token.
 */
package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.aifuns.lib.SysTools;
import com.lanririo.guimi.processor.ILoginProcessor;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class LoginProcessor extends BaseProcessor implements ILoginProcessor {

    public LoginProcessor(Context context) {
        super(context);
    }

    @Override
    public void requestCode(ResponseHandlerInterface handler, String tel, String password) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        // What goes out is the value SysTools.genPwdJni returns, not the password as typed.
        params.put("password", SysTools.genPwdJni(password));
        // Not passed to track, so cancelRequests does not stop this request.
        client.post(context, url("api/v1/login/code"), params, handler);
    }

    @Override
    public void requestToken(ResponseHandlerInterface handler, String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        // Also untracked; the handler gets the reply even after cancelRequests.
        client.post(context, url("api/v1/login/token"), params, handler);
    }
}
