/*
 * Sends profile requests: one user's profile by number, and changes to the logged-in user's
 * nickname, gender, signature, password, age and remark names. Each change is a POST whose params
 * begin with the access token from tokenParams. Every request is tracked, so cancelRequests stops
 * them.
 */
package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Other users' profiles and the logged-in user's own profile fields.
 */
public class UserProcessor extends BaseProcessor {

    public UserProcessor(Context context) {
        super(context);
    }

    /** The profile of the user with this number. */
    public void getUserinfo(ResponseHandlerInterface handler, String accessToken, String uid) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("uid", uid);
        track(client.get(context, url("api/v1/user/userinfo"), params, handler));
    }

    /**
     * The server gets the new nickname under the key "nickName", in camel case, unlike the
     * snake-case keys used elsewhere.
     */
    public void modifyNickName(ResponseHandlerInterface handler, String accessToken, String nickName) {
        RequestParams params = tokenParams(accessToken);
        params.put("nickName", nickName);
        track(client.post(context, url("api/v1/user/modify_nickname"), params, handler));
    }

    /** gender: 1 male, 0 female. */
    public void modifyGender(ResponseHandlerInterface handler, String accessToken, int gender) {
        RequestParams params = tokenParams(accessToken);
        // The int goes out as its decimal text, so a female sends "0".
        params.put("gender", gender);
        track(client.post(context, url("api/v1/user/modify_gender"), params, handler));
    }

    public void modifySignature(ResponseHandlerInterface handler, String accessToken, String signature) {
        RequestParams params = tokenParams(accessToken);
        params.put("signature", signature);
        track(client.post(context, url("api/v1/user/modify_signature"), params, handler));
    }

    /** Both passwords come already transformed for sending (SysTools.genPwdJni). */
    public void modifyPassword(ResponseHandlerInterface handler, String accessToken, String oldPassword, String newPassword) {
        RequestParams params = tokenParams(accessToken);
        // Both values are sent exactly as passed in; nothing here compares or transforms them.
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        track(client.post(context, url("api/v1/user/modify_password"), params, handler));
    }

    /** birthDay as "yyyy-M-d 00:00:00". */
    public void modifyAge(ResponseHandlerInterface handler, String accessToken, int age, String constellation, String birthDay) {
        RequestParams params = tokenParams(accessToken);
        // All three values go in one request as given; nothing here derives age or constellation
        // from birthDay.
        params.put("age", age);
        params.put("constellation", constellation);
        params.put("birthDay", birthDay);
        track(client.post(context, url("api/v1/user/modify_age"), params, handler));
    }

    /** The name the logged-in user calls the user with this number by; empty clears it. */
    public void setRemarkName(ResponseHandlerInterface handler, String accessToken, String uid, String remarkName) {
        RequestParams params = tokenParams(accessToken);
        params.put("uid", uid);
        // The server key is "remark", not "remarkName".
        params.put("remark", remarkName);
        track(client.post(context, url("api/v1/user/set_remark"), params, handler));
    }

    /**
     * Starts a request's params with only the token. getUserinfo builds the same first entry
     * inline.
     */
    private static RequestParams tokenParams(String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        return params;
    }
}
