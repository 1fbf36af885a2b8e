/*
 * Loads the gifts a user has received, using the logged-in access token and the view's uid,
 * through a GiftProcessor. The inner handler turns result.gift_list into Gift objects for the
 * view. JSON errors, server error messages and HTTP failures each end in requestFail, and
 * cancelRequests also stops the processor's requests.
 */
package com.lanririo.guimi.presenter;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.presenter.IView.IUserInfoReceiverView;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.GiftProcessor;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.Gift;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverGiftPresenter extends BaseNetPresenter {
    private final IUserInfoReceiverView view;
    /**
     * Created from the view's context in the constructor, so the view must supply a context before
     * this presenter is built.
     */
    private GiftProcessor giftProcessor;

    public ReceiverGiftPresenter(IUserInfoReceiverView view){
        this.view = view;
        giftProcessor = new GiftProcessor(view.getmContext());
    }




    @Override
    public void cancelRequests() {
        // Base requests are cancelled first, then the processor's; the true argument is passed
        // through to the processor's own cancel.
        super.cancelRequests();
        giftProcessor.cancelRequests(true);
    }

    public void loadGifts(){
        String access_token = AccountHandler.getInstance().getAccessToken();
        giftProcessor.getGifts(new GetGiftHandler(view.getmContext()),access_token,view.getUid());
    }


    class GetGiftHandler extends NativeJsonHttpResponseHandler {

        GetGiftHandler(Context context) {
            super(context);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {

                // getInt and getJSONObject throw JSONException when ret or the result is missing,
                // which leads to the gift parse-failure message.
                if (response.getInt("ret") == 0) {
                    JSONObject result = response.getJSONObject("result");
                    // optJSONArray yields null instead of throwing when gift_list is absent, and
                    // that null is handed to parseJsonArray.
                    JSONArray giftArray = result.optJSONArray("gift_list");
                    List<Gift> giftList = Gift.parseJsonArray(giftArray, 2);
                    // handleNetData runs before requestSuccess, so the gift list is in place when
                    // the success signal arrives.
                    view.handleNetData(giftList);
                    view.requestSuccess();
                } else if (response.has("errormsg")) {
                    view.requestFail(response.getString("errormsg"));
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                view.requestFail("礼物数据解析错误");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, e, errorResponse);
            // The server's errormsg where the body has one, else the network or data error text.
            view.requestFail(ErrorProcessor.getFailureMessage(view.getmContext(), statusCode, e, errorResponse));
        }
    }
}
