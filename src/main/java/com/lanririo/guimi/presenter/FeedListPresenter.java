/*
 * Requests a page of feeds through FeedsProcessor and reports the parsed list, the end-of-list
 * flag and the outcome to an IFeedListView. FeedsListHandler reads the JSON reply in the response
 * handler's success and failure callbacks.
 */
package com.lanririo.guimi.presenter;

import android.content.Context;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IFeedListView;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.Feed;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads feeds through FeedsProcessor instead of SmApi, so it overrides cancelRequests to cancel
 * that request.
 */
public class FeedListPresenter extends BaseNetPresenter {

    protected FeedsProcessor feedsProcessor;

    private final IFeedListView view;

    public FeedListPresenter(IFeedListView view){
        this.view = view;
        feedsProcessor = new FeedsProcessor(view.getMContext());
    }

    public void loadFeeds(String url,String lastId,String order){
        // Asks for 20 feeds after lastId; two arguments go as empty strings and the access token
        // comes from the current account.
        feedsProcessor.requestFeedList(new FeedsListHandler(view.getMContext()),
                url,
                lastId,
                "",
                String.valueOf(20),order,
                "",
                AccountHandler.getInstance().getAccessToken());
    }


    @Override
    public void cancelRequests() {
        if(feedsProcessor != null){
            feedsProcessor.cancelRequests(true);
        }
    }

    private class FeedsListHandler extends NativeJsonHttpResponseHandler {

        private FeedsListHandler(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(int status, Header[] headers, org.json.JSONObject data) {
            super.onSuccess(status, headers, data);
            try {
                // A missing "ret", or a missing "result" when ret is 0, throws here, and the catch
                // below reports it as a data error.
                int ret = data.getInt("ret");
                if (ret == 0) {// 服务器返回成功
                    JSONObject result = data.optJSONObject("result");
                    String isEnd = result.optString("is_end");
                    List<Feed> feedsList = Feed.phraseJsonToNewestList(result.optJSONArray("list"));
                    
                    // The list is handed over before the end flag and before requestSuccess, so
                    // the view already has the data when it is told the request succeeded.
                    view.handleResultData(feedsList);
                    
                    // Only the string "1" ends paging; any other value, or a missing is_end,
                    // leaves the view's has-more state unchanged.
                    if("1".equals(isEnd)){
                        view.isHasMoreData(false);
                    }
                    
                    view.requestSuccess();
                }
                // A ret other than 0 or 1 reaches the view with neither a success nor a failure
                // call.
                if (ret == 1) {// 服务器返回错误信息
                    view.requestFail(ErrorProcessor.getErrorMessage(GuimiApplication.getInstance(), data));
                }
            } catch (Exception e) {
                view.requestFail(GuimiApplication.getInstance().getString(R.string.error_data_error));
            }

        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              org.json.JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The text is built from the error response body; the throwable is not used here.
            String errorInfo = ErrorProcessor.getErrorMessage(GuimiApplication.getInstance(), errorResponse);
            view.requestFail(errorInfo);
        }
    }
}
