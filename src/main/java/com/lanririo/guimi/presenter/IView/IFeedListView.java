package com.lanririo.guimi.presenter.IView;

import android.content.Context;
import com.lanririo.guimi.vo.Feed;
import java.util.List;

/**
 * A list of feeds loaded page by page.
 */
public interface IFeedListView {
    void requestSuccess();

    void requestFail(String msg);

    Context getMContext();

    void handleResultData(List<Feed> feeds);

    void isHasMoreData(boolean hasMoreData);
}
