package com.lanririo.guimi.presenter.IView;

import android.content.Context;
import com.lanririo.guimi.vo.Feed;
import java.util.List;

/**
 * A user's own feeds on the profile, loaded page by page.
 */
public interface ILyUserFeedsView {
    void requestSuccess();

    void requestFail(String msg);

    Context getProxyContext();

    String getCurrentPage();

    String getUid();

    String getLastFeedId();

    void isNoMoreData(boolean isNoMoreData);

    void handleNetData(List<Feed> feeds);
}
