/*
 * Builds the account requests. Each method fills a RequestParams and sends it through client to a
 * path under api/v1/user, and the reply goes to the handler the caller passes. Passwords go
 * through SysTools.genPwdJni before being put into the params, in register, resetPassword and
 * changeBindPhone. The calls that act for a logged-in account add access_token.
 */
package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.aifuns.lib.SysTools;
import com.lanririo.guimi.processor.IAccountProcessor;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class AccountProcessor extends BaseProcessor implements IAccountProcessor {

    public AccountProcessor(Context context) {
        super(context);
    }

    @Override
    public void getAccountInfo(ResponseHandlerInterface handler, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        // Only this call uses GET, so its params, the token included, travel in the query string.
        client.get(context, url("api/v1/user/accountinfo"), params, handler);
    }

    @Override
    public void register(ResponseHandlerInterface handler, String tel, String code, String password, int partner) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("code", code);
        // The password is not sent as typed; the result of genPwdJni is.
        params.put("password", SysTools.genPwdJni(password));
        // The partner value is sent under the name gender.
        params.put("gender", partner);
        client.post(context, url("api/v1/user/register"), params, handler);
    }

    @Override
    public void getCaptcha(ResponseHandlerInterface handler, String tel, int act) {
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        // One endpoint serves every purpose, and only act tells them apart in the request.
        params.put("act", act);
        client.post(context, url("api/v1/user/captcha"), params, handler);
    }

    /** Sets a new password for the account of this phone; the code sent to the phone confirms it. */
    public void resetPassword(ResponseHandlerInterface handler, String tel, String code, String password) {
        RequestParams params = new RequestParams();
        // No access_token is sent; the phone and the code sent to it identify the account, so the
        // caller needs no login.
        params.put("tel", tel);
        params.put("code", code);
        params.put("password", SysTools.genPwdJni(password));
        client.post(context, url("api/v1/user/resetpwd"), params, handler);
    }

    /** Binds this phone to the account (its first phone). */
    public void bindPhone(ResponseHandlerInterface handler, String accessToken, String tel, String code) {
        RequestParams params = new RequestParams();
        // Unlike changeBindPhone, no password is sent; the token and the phone's code are all the
        // request carries.
        params.put("access_token", accessToken);
        params.put("tel", tel);
        params.put("code", code);
        client.post(context, url("api/v1/user/bindphone"), params, handler);
    }

    /** Moves the account to another phone; the password confirms it. */
    public void changeBindPhone(ResponseHandlerInterface handler, String accessToken, String tel, String password, String code) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("tel", tel);
        // Same genPwdJni transform as register and resetPassword, so the password reaches the
        // server in the same form in each call.
        params.put("password", SysTools.genPwdJni(password));
        params.put("code", code);
        client.post(context, url("api/v1/user/changebindphone"), params, handler);
    }
}
