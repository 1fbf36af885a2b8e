package com.lanririo.guimi.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * A paged pull-to-refresh list over one request. Subclasses send the request in getData with
 * responseHandler, page and pageSize; the reply comes back in doOnSuccess or doOnFailure. Pulling
 * loads page 0 again, and reaching the end of the list loads the next page until isLastPage is set.
 * Row 0 of the list is the list's own top row, so the subclass's header is row 1.
 */
public abstract class BaseSimpleListFragment extends BaseFragment implements SmPullRefreshListView.onRefreshListener {
    protected BaseObservableListFragment.ObservableListView listView;
    protected NativeJsonHttpResponseHandler responseHandler;
    protected LoadingLayout loadingLayout;
    /** The page being loaded, from 0. */
    protected int page = 0;
    protected int pageSize = 20;
    /** The last page has come back. */
    protected boolean isLastPage = false;
    protected boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_observable_list, container, false);
        SmPullRefreshListView refreshLayout = (SmPullRefreshListView) view.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (BaseObservableListFragment.ObservableListView) view.findViewById(R.id.list_view);
        View topRow = new View(getActivity());
        topRow.setLayoutParams(new AbsListView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(topRow, null, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        listView.setOnListScrollListener(new BaseObservableListFragment.ObservableListView.OnListScrollListener() {
            @Override
            public void onViewScrolling(int scrollY) {
            }

            @Override
            public void onLastItemVisible() {
                if (!isLoading && !isLastPage) {
                    page++;
                    getData();
                }
            }
        });
        responseHandler = new NativeJsonHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (isAdded()) {
                    doOnSuccess(statusCode, headers, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (isAdded()) {
                    doOnFailure(statusCode, headers, throwable, errorResponse);
                }
            }
        };
        return view;
    }

    @Override
    public void onRefresh() {
        page = 0;
        isLastPage = false;
        getData();
    }

    /** Sends the request for page; subclasses call super first. */
    protected void getData() {
        isLoading = true;
    }

    protected void doOnSuccess(int statusCode, Header[] headers, JSONObject response) {
        isLoading = false;
        loadingLayout.onHide();
    }

    protected void doOnFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        isLoading = false;
        listView.onRefreshComplete();
    }
}
