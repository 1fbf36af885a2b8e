/*
 * Feeds a two-column grid from SmVideoPresenter, while BaseListViewFragment keeps the paging,
 * pull-to-refresh and loading state; its startRefresh and startLoadMoreData hooks start the loads.
 * Each page arrives in handleNetData, which adds it to the shared list the adapter reads. The same
 * method sets the end-of-list state both in the base class and in the adapter's footer. A call tap
 * is matched against the loaded list and passed to SmVideoVoiceFragment.dial as a video call.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.presenter.IView.IVideoView;
import com.lanririo.guimi.presenter.SmVideoPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.SmVideoFeedAdapter;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.SmVideoFeedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list: cards in two columns, page by page. A card opens the player; its call button
 * dials the card's user for a video call.
 */
public class SmVideoFragment extends BaseListViewFragment implements IVideoView, SmVideoFeedAdapter.OnCallListener {
    /**
     * Shared with SmVideoFeedAdapter, which reads it directly, so every change is followed by
     * notifyDataSetChanged on the endless adapter.
     */
    private final List<SmVideoFeedInfo.ResultBean.ListBean> videoList = new ArrayList<>();
    private final SmVideoPresenter presenter = new SmVideoPresenter(this);
    private SmRecylcerViewEndlessAdapter endlessAdapter;
    /**
     * Null until the first call passes dial's checks. After that it is reused and retargeted for
     * each new user.
     */
    private CallInvitePresenter callInvitePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm_fragment_feed_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SmPullRefreshListView pullRefreshLayout = view.findViewById(R.id.pull_refresh_layout);
        pullRefreshLayout.setOnRefreshListener(this);
        // The base class gets the refresh and loading views through these fields, so they are set
        // before onRefresh runs below.
        refreshListView = pullRefreshLayout;
        loadingLayout = view.findViewById(R.id.loading_layout);
        SmRecylcerView listView = view.findViewById(R.id.list_view);
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        listView.setOnLoadMoreDataListener(this);
        SmVideoFeedAdapter adapter = new SmVideoFeedAdapter(videoList);
        adapter.setCallListener(this);
        listView.setAdapter(adapter);
        // getAdapter returns the list's endless adapter rather than the feed adapter set above,
        // and the footer state and change notices go through it.
        endlessAdapter = (SmRecylcerViewEndlessAdapter) listView.getAdapter();
        loadingLayout.onLoading();
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.cancelRequests();
    }

    @Override
    public String getEmptyDataDesc() {
        return "暂无视频";
    }

    @Override
    protected boolean isEmptyData() {
        return videoList.isEmpty();
    }

    @Override
    protected void startLoadMoreData() {
        presenter.loadVideoFeeds();
    }

    @Override
    protected void startRefresh() {
        // Unlike startLoadMoreData, a refresh calls cancelRequests first.
        presenter.cancelRequests();
        presenter.loadVideoFeeds();
    }

    @Override
    public void handleNetData(SmVideoFeedInfo data) {
        if (isFirstPage()) {
            videoList.clear();
        }
        if (data.getResult().getList() != null) {
            videoList.addAll(data.getResult().getList());
        }
        if (data.getResult().getIs_end() == 1) {
            noMoreData();
        } else {
            hasMoreData();
        }
        // For example, a first page with no items and is_end 1 leaves the list empty, marks the
        // end, and shows the empty state instead of the grid.
        endlessAdapter.setNoMoreData(data.getResult().getIs_end() == 1);
        if (isEmptyData()) emptyData();
        else loadingLayout.onHide();
        endlessAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCall(String uid) {
        // Looks up the tapped user among the loaded items to copy their gender and both call
        // prices. If no loaded item has that uid, the tap does nothing. Type 2 asks dial for a
        // video call.
        for (SmVideoFeedInfo.ResultBean.ListBean item : videoList) {
            if (item.getUid().equals(uid)) {
                Userinfo userinfo = new Userinfo();
                userinfo.setAiaiNum(uid);
                userinfo.setGender(item.getGender());
                userinfo.setVideoCallPrice(item.getVideo_call_price());
                userinfo.setVoiceCallPrice(item.getVoice_call_price());
                callInvitePresenter = SmVideoVoiceFragment.dial((BaseActivity) getActivity(), callInvitePresenter, 2, userinfo);
                return;
            }
        }
    }
}
