/*
 * Runs the voice list on the same pattern as the video list. BaseListViewFragment keeps the paging
 * and refresh state, and VoiceFeedPresenter supplies pages that handleNetData merges into
 * voiceList. The endless adapter shows a load-more footer until is_end reaches 1. The call buttons
 * pass the row's call type through, so a voice call or a video call can be placed from here.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.presenter.IView.IVoiceFeedView;
import com.lanririo.guimi.presenter.VoiceFeedPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.sm.widget.ItemVoiceFeedLayout;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.SmVoiceFeedAdapter;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.SmVoiceFeedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice list: one row per user with their voice signature, page by page. A row opens the
 * user's profile; its call buttons dial the user.
 */
public class SmVoiceFeedFragment extends BaseListViewFragment implements IVoiceFeedView, ItemVoiceFeedLayout.OnPlayCallListener {
    /**
     * The list SmVoiceFeedAdapter reads. It is cleared only when a first page arrives and is
     * appended to otherwise.
     */
    private final List<SmVoiceFeedInfo.ResultBean.ListBean> voiceList = new ArrayList<>();
    private final VoiceFeedPresenter presenter = new VoiceFeedPresenter(this);
    private SmRecylcerViewEndlessAdapter endlessAdapter;
    /**
     * Kept across taps so dial can retarget one presenter instead of building a new one each time.
     * It stays null while dial's check refuses every call.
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
        refreshListView = pullRefreshLayout;
        loadingLayout = view.findViewById(R.id.loading_layout);
        // No layout manager is set here, unlike the video grid.
        SmRecylcerView listView = view.findViewById(R.id.list_view);
        listView.setOnLoadMoreDataListener(this);
        SmVoiceFeedAdapter adapter = new SmVoiceFeedAdapter(voiceList);
        adapter.setOnPlayCallListener(this);
        listView.setAdapter(adapter);
        // The cast works only because the list returns its endless adapter in place of
        // SmVoiceFeedAdapter.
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
        return "暂无语音";
    }

    @Override
    protected boolean isEmptyData() {
        return voiceList.isEmpty();
    }

    @Override
    protected void startLoadMoreData() {
        presenter.loadVoiceFeeds();
    }

    @Override
    protected void startRefresh() {
        // Cancels through the presenter before reloading; load-more calls loadVoiceFeeds without
        // that step.
        presenter.cancelRequests();
        presenter.loadVoiceFeeds();
    }

    @Override
    public void handleNetData(SmVoiceFeedInfo data) {
        // isFirstPage is read from the base class before the page is merged. A refresh reply
        // replaces the rows, and a later page is appended.
        if (isFirstPage()) {
            voiceList.clear();
        }
        if (data.getResult().getList() != null) {
            voiceList.addAll(data.getResult().getList());
        }
        if (data.getResult().getIs_end() == 1) {
            noMoreData();
        } else {
            hasMoreData();
        }
        // For example, a second page of 20 rows with is_end 0 grows the list by 20 and leaves the
        // footer's load-more state on.
        endlessAdapter.setNoMoreData(data.getResult().getIs_end() == 1);
        if (isEmptyData()) emptyData();
        else loadingLayout.onHide();
        endlessAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCall(int type, String aiaiNum) {
        // dial checks any type other than 2 as a voice call. If the uid is not among the loaded
        // rows, the loop ends without dialing.
        for (SmVoiceFeedInfo.ResultBean.ListBean item : voiceList) {
            if (item.getUid().equals(aiaiNum)) {
                Userinfo userinfo = new Userinfo();
                userinfo.setAiaiNum(aiaiNum);
                userinfo.setGender(item.getGender());
                userinfo.setVideoCallPrice(item.getVideo_call_price());
                userinfo.setVoiceCallPrice(item.getVoice_call_price());
                callInvitePresenter = SmVideoVoiceFragment.dial((BaseActivity) getActivity(), callInvitePresenter, type, userinfo);
                return;
            }
        }
    }
}
