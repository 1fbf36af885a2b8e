/*
 * Loads one page of a user's feeds through FeedsProcessor and passes the parsed list, the
 * end-of-data flag and the outcome to the view. cancelRequests stops pending requests and sets a
 * flag that makes both handlers drop any later response. The flag is never cleared, so responses
 * to later loadFeeds calls on the same presenter are dropped too.
 */
package com.lanririo.guimi.presenter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.presenter.IView.ILyUserFeedsView;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.vo.Feed;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.util.List;

public class LyUserFeedsPresenter extends BaseNetPresenter {
    private final ILyUserFeedsView view;
    private FeedsProcessor feedsProcessor;
    /**
     * Read by FeedsListHandler on every response; once true, the view is not touched again.
     */
    private boolean isCancelled = false;

    public LyUserFeedsPresenter(ILyUserFeedsView view) {
        this.view = view;
        feedsProcessor = new FeedsProcessor(view.getProxyContext());
    }

    public void loadFeeds() {
        // The page number, uid and last feed id come from the view, and the access token is read
        // fresh from AccountHandler on each call.
        feedsProcessor.requestFeeds(new FeedsListHandler(), "4", view.getCurrentPage(), "20", view.getUid(), "", view.getLastFeedId(),
                AccountHandler.getInstance().getAccessToken());
    }

    @Override
    public void cancelRequests() {
        feedsProcessor.cancelRequests(true);
        // The flag covers any response that still arrives after the processor has cancelled.
        isCancelled = true;
    }

    private class FeedsListHandler extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (!isCancelled) {
                try {
                    // getInt throws if ret is missing, and a missing result object makes the next
                    // lines throw; the catch turns both into the parse-error message.
                    if (response.getInt("ret") == 0) {
                        // 业务逻辑处理
                        final JSONObject resultObj = response.optJSONObject("result");
                        int is_end = resultObj.optInt("is_end");
                        // optInt yields 0 when is_end is absent, so only an explicit 1 means there
                        // is no more data.
                        view.isNoMoreData(is_end == 1 ? true : false);
                        final List<Feed> list = Feed.phraseJsonToNewestList(resultObj.optJSONArray("list"));
                        // The list is delivered before requestSuccess is called.
                        view.handleNetData(list);
                        view.requestSuccess();
                    } else {
                        // 展示错误信息
                        view.requestFail(ErrorProcessor.getErrorMessage(view.getProxyContext(), response));
                    }
                } catch (Exception e) {
                    view.requestFail("数据解析错误");
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // The base handler's failure handling runs first, even after a cancel.
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isCancelled) {
                // 展示错误信息
                if (errorResponse != null) {
                    view.requestFail(ErrorProcessor.getErrorMessage(view.getProxyContext(), errorResponse));
                } else {
                    view.requestFail("获取数据错误");
                }
            }
        }
    }
}
