/*
 * Fetches another user's profile by uid through a UserProcessor, using the logged-in account's
 * access token. The inner handler parses the JSON result into a Userinfo for the view. A ret of 0
 * is success, any other ret reports the server's errormsg, exceptions report a fixed parse-error
 * text, and HTTP failures report the status code.
 */
package com.lanririo.guimi.presenter;

import android.content.Context;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.dao.UserDao;
import com.lanririo.guimi.presenter.IView.IOtherUserinfoView;
import com.lanririo.guimi.processor.impl.UserProcessor;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.Userinfo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class OtherUserinfoPresenter extends BaseNetPresenter{
    private final IOtherUserinfoView view;
    /**
     * Built from the view's proxy context in the constructor and cancelled together with the base
     * requests in cancelRequests.
     */
    private UserProcessor userProcessor;

    public OtherUserinfoPresenter(IOtherUserinfoView view){
        this.view = view;
        userProcessor = new UserProcessor(view.getProxyContext());
    }

    public void loadUserinfo(){
        String access_token = AccountHandler.getInstance().getAccessToken();
        userProcessor.getUserinfo(new GetUserHandler(view.getProxyContext()),access_token,view.getUid());
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        // The true argument is passed through to the processor's own cancel.
        userProcessor.cancelRequests(true);
    }

    class GetUserHandler extends NativeJsonHttpResponseHandler {

        GetUserHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                if (response.has("ret") && response.getInt("ret") == 0) {
                    // With ret 0 but no result field, neither requestSuccess nor requestFail is
                    // called.
                    if (response.has("result")) {
                        JSONObject jsonObject = response.getJSONObject("result");
                        Userinfo userinfo = new Userinfo();
                        UserDao.parseUserinfo(jsonObject, userinfo);
                        // Here requestSuccess is called before handleUserinfo delivers the parsed
                        // user.
                        view.requestSuccess();
                        view.handleUserinfo(userinfo);
                    }
                } else {
                    // A non-zero ret without errormsg reports nothing to the view.
                    if (response.has("errormsg")) {
                        view.requestFail(response.getString("errormsg"));
                    }
                }
            } catch (Exception e) {
                view.requestFail("数据解析错误");
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, e, errorResponse);
            // For example, a 500 response shows "Error StatusCode:500".
            view.requestFail("Error StatusCode:" + statusCode);
        }
    }
}
