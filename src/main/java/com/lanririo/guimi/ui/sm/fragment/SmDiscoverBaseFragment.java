/*
 * newInstance stores the feed type in the arguments, and onCreate reads it back. onViewCreated
 * either hosts AttentionFragment for type 2 or sets up the presenter, adapters and listeners and
 * loads the first page. The presenter answers through handleResultData and isHasMoreData, then
 * requestSuccess or requestFail. limitPageUtil holds the paging state across these calls. Loading
 * more sends the id of the last shown feed as the cursor.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.FeedListPresenter;
import com.lanririo.guimi.presenter.IView.IFeedListView;
import com.lanririo.guimi.ui.FeedDetailActivity;
import com.lanririo.guimi.ui.VideoFeedDetailActivity;
import com.lanririo.guimi.ui.fragments.AttentionFragment;
import com.lanririo.guimi.ui.fragments.BaseObserverScrollFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.LimitPageUtil;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.FeedsProxyAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ScrollState;
import com.lanririo.guimi.ui.widget.adapter.FeedsAdapter;
import com.lanririo.guimi.util.AdClickUtil;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.Feed;
import com.lanririo.guimi.vo.gson.VideoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the discover tab, showing the feeds of one feed type: 2 is the feeds of the users
 * the viewer follows (AttentionFragment, hosted inside this page), 6 the square and 1 the newest
 * feeds, loaded here page by page; a pull-down loads the first page again.
 */
public class SmDiscoverBaseFragment extends BaseObserverScrollFragment implements IFeedListView, SmRecylcerView.OnLoadMoreDataListener {

    /**
     * Argument key under which newInstance stores the feed type and onCreate reads it back.
     */
    private static final String KEY_TYPE = "type";

    /**
     * The server path of the feed list; the feed type goes with each request.
     */
    private static final String FEED_LIST_URL = "api/v1/feeds/list";

    @BindView(R.id.discover_container)
    View discoverContainer;
    @BindView(R.id.pull_refresh_layout)
    SmPullRefreshListView pullRefreshLayout;
    @BindView(R.id.list_view)
    SmRecylcerView listView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    private Unbinder unbinder;

    /**
     * Stays 0 when the fragment has no arguments or the key is absent.
     */
    private int type;
    /**
     * The same list backs FeedsAdapter: handleResultData changes it, and requestSuccess notifies
     * the adapter.
     */
    private List<Feed> feeds = new ArrayList<>();
    /**
     * Paging state that refresh and pull-down reset and that each load, result and failure
     * updates. isCanRequest gates load-more, and isFirstPage decides whether a result replaces the
     * list.
     */
    private LimitPageUtil limitPageUtil = new LimitPageUtil();
    /**
     * Stays null for type 2, which is why onLoadMoreData and onDestroyView check it.
     */
    private FeedListPresenter presenter;
    /**
     * Null for type 2 and until onViewCreated has run; requestSuccess returns early in that case.
     */
    private SmRecylcerViewEndlessAdapter endlessAdapter;

    public static SmDiscoverBaseFragment newInstance(int type) {
        SmDiscoverBaseFragment fragment = new SmDiscoverBaseFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_discover_base, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type == 2) {
            pullRefreshLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            // After a recreation, the child fragment manager already holds the restored
            // AttentionFragment, so a new one is added only when the container is empty.
            if (getChildFragmentManager().findFragmentById(R.id.discover_container) == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.discover_container, AttentionFragment.newInstance())
                        .commit();
            }
            return;
        }
        // All other types hide the child container and use the list views instead.
        discoverContainer.setVisibility(View.GONE);
        presenter = new FeedListPresenter(this);
        FeedsAdapter adapter = new FeedsAdapter(feeds, getActivity());
        FeedsProxyAdapter proxyAdapter = new FeedsProxyAdapter(adapter);
        listView.setAdapter(proxyAdapter);
        // The cast relies on listView's getAdapter returning a SmRecylcerViewEndlessAdapter after
        // setAdapter; any other adapter would throw ClassCastException here.
        endlessAdapter = (SmRecylcerViewEndlessAdapter) listView.getAdapter();
        listView.setOnLoadMoreDataListener(this);
        // The clicked position is resolved through the proxy adapter; a position that yields no
        // feed gives null, which onFeedClick ignores.
        proxyAdapter.setOnItemClickListener(position -> onFeedClick((Feed) proxyAdapter.getItemAtPosition(position)));
        loadingLayout.setOnLoadingClickListener(this::refresh);
        // Unlike refresh, this does not call onLoading, so the list stays in view while the pull
        // indicator shows.
        pullRefreshLayout.setOnRefreshListener(() -> {
            limitPageUtil.reset();
            loadFeeds("");
        });
        refresh();
    }

    private void onFeedClick(Feed feed) {
        if (feed == null) {
            return;
        }
        // dataType "1" opens the feed (a video feed in the video screen), "2" is an ad.
        if ("1".equals(feed.dataType)) {
            Intent intent;
            if (feed.isVideoFeed()) {
                VideoDetail videoDetail = new VideoDetail();
                videoDetail.setFeed_id(feed.id);
                videoDetail.setVideo_url(feed.videoUrl);
                videoDetail.setVideo_width(feed.videoWidth);
                videoDetail.setVideo_height(feed.videoHeight);
                intent = VideoFeedDetailActivity.buildIntent(getActivity(), videoDetail);
            } else {
                intent = new Intent(getActivity(), FeedDetailActivity.class);
                intent.putExtra("feed", feed);
            }
            getActivity().startActivity(intent);
        } else if ("2".equals(feed.dataType)) {
            AdClickUtil.onAdClick(getActivity(), feed);
        }
    }

    /**
     * Starts over from the first page with the full-page loading state. It runs at start and when
     * the loading layout is tapped after an error or an empty result.
     */
    private void refresh() {
        limitPageUtil.reset();
        loadingLayout.onLoading();
        loadFeeds("");
    }

    /**
     * An empty lastId asks for the first page; otherwise it is the id of the last shown feed.
     * request marks a request as running before the presenter is called.
     */
    private void loadFeeds(String lastId) {
        limitPageUtil.request();
        presenter.loadFeeds(FEED_LIST_URL, lastId, String.valueOf(type));
    }

    @Override
    public void onLoadMoreData() {
        // Runs only once the list is set up, limitPageUtil allows another request and at least one
        // feed is shown. For example, with 20 feeds the cursor is feeds.get(19).id.
        if (presenter != null && limitPageUtil.isCanRequest() && feeds.size() > 0) {
            loadFeeds(feeds.get(feeds.size() - 1).id);
        }
    }

    @Override
    public Context getMContext() {
        return getActivity();
    }

    @Override
    public void handleResultData(List<Feed> list) {
        // More pages are assumed until the server marks the last one.
        limitPageUtil.hasMoreData();
        // A first-page result, after refresh or pull-down, replaces the list, and later pages are
        // appended. A null list adds nothing, which leaves a cleared list empty on a first page.
        if (limitPageUtil.isFirstPage()) {
            feeds.clear();
        }
        if (list != null) {
            feeds.addAll(list);
        }
    }

    @Override
    public void isHasMoreData(boolean hasMoreData) {
        // The presenter's flag overrides the assumption made in handleResultData, so after a last
        // page isNomoreData turns true.
        if (hasMoreData) {
            limitPageUtil.hasMoreData();
        } else {
            limitPageUtil.noMoreData();
        }
    }

    @Override
    public void requestSuccess() {
        // The request is marked done before the view check, so the paging state updates even when
        // the method returns early.
        limitPageUtil.getDataSuccess();
        if (endlessAdapter == null) {
            return;
        }
        pullRefreshLayout.finishRefresh();
        // The endless adapter learns whether pages remain, so it can stop asking for more at the
        // end.
        endlessAdapter.setNoMoreData(limitPageUtil.isNomoreData());
        endlessAdapter.notifyDataSetChanged();
        // An empty result puts the empty-state text in place of the list, with the same tap retry
        // as after a failure.
        if (feeds.isEmpty()) {
            loadingLayout.onShow("暂无动态", R.drawable.ic_star, true);
        } else {
            loadingLayout.onHide();
        }
    }

    @Override
    public void requestFail(String msg) {
        // Clears the running request so that load-more or a retry can send again.
        limitPageUtil.finishRequest();
        // onDestroyView unbinds the views, which sets loadingLayout to null, so a failure arriving
        // after that stops here.
        if (loadingLayout == null) {
            return;
        }
        pullRefreshLayout.finishRefresh();
        // With nothing listed the error takes the list's place and a tap retries; otherwise a
        // toast keeps the loaded feeds visible.
        if (feeds.isEmpty()) {
            loadingLayout.onShow(msg, R.drawable.ic_warning_gray, true);
        } else {
            loadingLayout.onHide();
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // detachView runs only when a presenter was created, which never happens for type 2.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * This page ignores the scroll callbacks of BaseObserverScrollFragment, so all three stay
     * empty.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }
}
