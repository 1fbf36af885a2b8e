/*
 * Base fragment for paged lists with pull-to-refresh and load-more, built around one LimitPageUtil
 * page tracker. onRefresh resets the tracker and calls the subclass's startRefresh. onLoadMoreData
 * calls startLoadMoreData only when the tracker allows a request. Callers report results through
 * requestSuccess or requestFail, which settle the tracker and stop the refresh indicator. On
 * failure, an empty list or the first page gets a retryable error screen, and any later page gets
 * a toast.
 */
package com.lanririo.guimi.ui.sm.fragment;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IBaseListView;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.LimitPageUtil;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.util.ToastUtil;

/**
 * 所有需要刷新和加载更多的封装
 */

public abstract class BaseListViewFragment extends BaseFragment implements IBaseListView, SmPullRefreshListView.onRefreshListener, SmRecylcerView.OnLoadMoreDataListener {
    @Override
    public int getPage() {
        return limitPageUtil.getPage();
    }

    /**
     * Stays null unless a subclass assigns it, so every use here is null-checked.
     */
    protected SmPullRefreshListView refreshListView;
    protected LoadingLayout loadingLayout;

    private LimitPageUtil limitPageUtil = new LimitPageUtil();

    public void noMoreData() {
        limitPageUtil.noMoreData();
    }

    public void hasMoreData() {
        limitPageUtil.hasMoreData();
    }

    /**
     * 请求成功时候需要调用
     */
    @Override
    public void requestSuccess() {
        limitPageUtil.getDataSuccess();
        if (refreshListView != null)
            refreshListView.finishRefresh();
    }

    @Override
    public void requestFail(String errorDesc) {
        // The tracker is closed here instead of marked successful, so the failed page is not
        // counted.
        limitPageUtil.finishRequest();
        loadingLayout.onHide();

        // With no rows to keep, the error replaces the list; otherwise the rows stay and only a
        // toast appears.
        if (isEmptyData() || isFirstPage()) {
            errorForEmptyData(errorDesc);
        } else {
            ToastUtil.showToast(getContext(), errorDesc);
        }

        if (refreshListView != null)
            refreshListView.finishRefresh();
    }

    @Override
    public void onLoadMoreData() {
        // Scroll events can repeat, so while the tracker refuses (for example after noMoreData),
        // no duplicate load starts.
        if (limitPageUtil.isCanRequest()) {
            limitPageUtil.request();
            startLoadMoreData();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting before request() makes a refresh start over, even while a load-more is
        // pending.
        limitPageUtil.reset();
        limitPageUtil.request();
        startRefresh();
    }

    public boolean isFirstPage() {
        return limitPageUtil.isFirstPage();
    }

    public void emptyData() {
        if (loadingLayout != null) {
            // Tapping the empty screen reruns the whole refresh cycle.
            loadingLayout.setOnLoadingClickListener(() -> {
                onRefresh();
            });

            loadingLayout.onShow(getEmptyDataDesc(), R.drawable.ic_star, true);
        }
    }

    public void errorForEmptyData(String errorDesc) {
        if (loadingLayout != null) {
            loadingLayout.setOnLoadingClickListener(() -> {
                onRefresh();
            });

            loadingLayout.onShow(errorDesc, R.drawable.ic_warning_gray, true);
        }
    }

    protected abstract boolean isEmptyData();

    protected abstract void startLoadMoreData();

    protected abstract void startRefresh();
}
