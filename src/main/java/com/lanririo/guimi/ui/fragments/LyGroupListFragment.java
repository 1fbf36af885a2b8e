/*
 * Shows a paged list of groups filtered by a tag, with search, pull-to-refresh and load-more
 * driven by BaseListViewFragment. Refresh and load-more both call
 * GroupListPresenter.loadGroupList. Results come back through handleNetResultData, which clears
 * groupList on the first page, appends the new groups and tells the endless adapter whether more
 * exist. EventBus is registered in onViewCreated and unregistered in onDestroyView, and several
 * group events each trigger a refresh.
 */
package com.lanririo.guimi.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.R;
import com.lanririo.guimi.event.FlexibleSchemeNumChangeEvent;
import com.lanririo.guimi.event.sm.CreateGroupSuccessfulEvent;
import com.lanririo.guimi.event.sm.LyGroupDestroyEvent;
import com.lanririo.guimi.event.sm.LyGroupStatusChangeEvent;
import com.lanririo.guimi.presenter.GroupListPresenter;
import com.lanririo.guimi.presenter.IView.IGetGroupListView;
import com.lanririo.guimi.ui.sm.fragment.BaseListViewFragment;
import com.lanririo.guimi.ui.sm.widget.LyGroupTagListView;
import com.lanririo.guimi.ui.sm.widget.LySearchLayout;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.LyGroupListAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.LyGroupTagAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LyGroupListFragment extends BaseListViewFragment implements IGetGroupListView, LyGroupTagAdapter.OnTagClickListener {

    @BindView(R.id.search_layout)
    LySearchLayout searchLayout;
    @BindView(R.id.root_tag_list_layout)
    LyGroupTagListView rootTagListLayout;
    @BindView(R.id.list_view)
    SmRecylcerView listView;
    @BindView(R.id.pull_refresh_layout)
    SmPullRefreshListView pullRefreshLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    private Unbinder unbinder;
    private LyGroupListAdapter adapter;
    /**
     * Created with this fragment as its view, which hands the current tag to it through getTagId.
     */
    private GroupListPresenter presenter = new GroupListPresenter(this);
    private SmRecylcerViewEndlessAdapter endlessAdapter;
    /**
     * "0" until a tag is clicked; onTagClick replaces it and refreshes.
     */
    private String tagId = "0";
    private List<LyGroupListInfo.ResultBean.GroupListBean> groupList = new ArrayList<>();

    public static LyGroupListFragment newInstance() {
        return new LyGroupListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_fragment_group, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        pullRefreshLayout.setOnRefreshListener(this);
        // The base class drives refresh and loading states through these two fields, so they are
        // set before the first onRefresh below.
        refreshListView = pullRefreshLayout;
        super.loadingLayout = loadingLayout;
        listView.setOnLoadMoreDataListener(this);
        adapter = new LyGroupListAdapter(getContext(), groupList);
        listView.setAdapter(adapter);
        // The list view wraps the adapter in its own endless adapter; getAdapter returns that
        // wrapper, and the inner adapter is given it as its proxy.
        endlessAdapter = (SmRecylcerViewEndlessAdapter) listView.getAdapter();
        adapter.setProxyAdapter(endlessAdapter);
        super.loadingLayout.onLoading();
        onRefresh();
        rootTagListLayout.setOnTagClickListener(this);
        searchLayout.setOnClickListener(v ->{
            ARoutUtil.navigate("/ly/group_search");
        });
    }

    @Override
    public String getEmptyDataDesc() {
        return "暂时无群组信息";
    }

    @Override
    protected boolean isEmptyData() {
        return groupList.size() == 0;
    }

    @Override
    protected void startLoadMoreData() {
        presenter.loadGroupList();
    }

    @Override
    protected void startRefresh() {
        // Pending requests are cancelled before the new first-page load starts.
        presenter.cancelRequests();
        presenter.loadGroupList();
    }


    @Override
    public String getTagId() {
        return tagId;
    }

    @Override
    public void handleNetResultData(LyGroupListInfo data) {
        if (isFirstPage()) {
            groupList.clear();
            listView.scrollToPosition(0);
        }
        if (data.getResult().getGroup_list() != null) {
            groupList.addAll(data.getResult().getGroup_list());
        }
        // Loading stops once the held count reaches allcount: with allcount 25, holding 20 keeps
        // load-more on, and holding 25 turns it off.
        if (groupList.size() >= data.getResult().getAllcount()) {
            noMoreData();
            endlessAdapter.setNoMoreData(true);
        } else {
            hasMoreData();
            endlessAdapter.setNoMoreData(false);
        }
        // An empty list goes to emptyData; otherwise the loading layout is hidden.
        if (isEmptyData()) emptyData();
        else super.loadingLayout.onHide();

        endlessAdapter.notifyDataSetChanged();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Requests are cancelled and EventBus unregistered here, matching the registration in
        // onViewCreated.
        presenter.cancelRequests();
        EventBus.getDefault().unregister(this);
        if (adapter != null) adapter.onDestroy();
    }

    @Override
    public void onTagClick(String tagId) {
        this.tagId = tagId;
        onRefresh();
    }

    /**
     * Group creation, status change, destruction and scheme-count events all reload the list from
     * the first page.
     */
    @Subscribe
    public void onGetGroupCreateSuccessEvent(CreateGroupSuccessfulEvent event) {
        onRefresh();
    }

    @Subscribe
    public void onGroupStatusChangeEvent(LyGroupStatusChangeEvent event){
        onRefresh();
    }
    @Subscribe
    public void onGetGroupDestroyEvent(LyGroupDestroyEvent event){
        onRefresh();
    }

    @Subscribe
    public void onFlexibleSchemeNumChange(FlexibleSchemeNumChangeEvent event){
        onRefresh();
    }
}
