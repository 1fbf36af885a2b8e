/*
 * Shows one user's feeds as a paged list with loading, empty and error states, and opens a feed's
 * detail screen when it is clicked. getData records a request in LimitPageUtil and asks
 * LyUserFeedsPresenter to load, and the presenter can read the uid, page and last feed id back
 * through this view's getters. Results return through handleNetData, isNoMoreData, requestSuccess
 * and requestFail, and further pages load when the list asks for more and LimitPageUtil allows it.
 * Delete and change events from EventBus edit feedList in place from view creation until
 * onDestroyView.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.FeedsChangeEvent;
import com.lanririo.guimi.event.FeedsDeleteEvent;
import com.lanririo.guimi.presenter.IView.ILyUserFeedsView;
import com.lanririo.guimi.presenter.LyUserFeedsPresenter;
import com.lanririo.guimi.ui.FeedDetailActivity;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.LimitPageUtil;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.FeedsProxyAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.ui.widget.adapter.FeedsAdapter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Feed;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LyUserFeedsListFragment extends BaseFragment implements ILyUserFeedsView ,SmRecylcerView.OnLoadMoreDataListener{
    @BindView(R.id.list_view)
    SmRecylcerView listView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Grows by one page per result; FeedsAdapter receives this list in init, and the fragment
     * changes it before each notification.
     */
    private List<Feed> feedList;
    private SmRecylcerViewEndlessAdapter endlessAdapter;
    private LimitPageUtil limitPageUtil = new LimitPageUtil();
    private LyUserFeedsPresenter presenter = new LyUserFeedsPresenter(this);
    private Unbinder unbinder;
    private String uid;

    /**
     * An empty or null uid falls back to the logged-in user's number. It is kept in the arguments,
     * so a fragment the system recreates reads it back in onCreate.
     */
    public static LyUserFeedsListFragment newInstance(String uid) {
        LyUserFeedsListFragment fragment = new LyUserFeedsListFragment();
        Bundle args = new Bundle();
        args.putString("uid", TextUtils.isEmpty(uid) ? AccountHandler.getInstance().getLoginUser().getAiaiNum() : uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments uid stays null and is handed to the presenter as it is.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
    }
    public LyUserFeedsListFragment() {
        // Created in the constructor, so the list exists before any view and lasts across view
        // recreation.
        feedList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_fragment_user_feeds, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // EventBus rejects a second registration of the same subscriber, so this must stay paired
        // with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        FeedsAdapter adapter = new FeedsAdapter(feedList,getActivity());
        FeedsProxyAdapter proxyAdapter = new FeedsProxyAdapter(adapter);
        listView.setAdapter(proxyAdapter);
        listView.setOnLoadMoreDataListener(this);
        listView.addItemDecoration(new InnerItemSpace());
        // The cast requires the list's getAdapter to return a SmRecylcerViewEndlessAdapter rather
        // than proxyAdapter; all later notifications and the no-more-data flag go through this
        // object.
        endlessAdapter = (SmRecylcerViewEndlessAdapter) listView.getAdapter();
        proxyAdapter.setOnItemClickListener((position) -> {
            Feed feed = (Feed) proxyAdapter.getItemAtPosition(position);
            // A position with no feed behind it yields null and the click is ignored.
            if (feed != null) {
                Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
                intent.putExtra("feed", feed);
                getActivity().startActivity(intent);
            }
        });
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        presenter.cancelRequests();
    }

    @Override
    public void onLoadMoreData() {
        // A load-more is dropped when the last response reported no more data or when
        // LimitPageUtil refuses a new request.
        if (limitPageUtil.isNomoreData() || !limitPageUtil.isCanRequest()){
            return;
        }
        getData();
    }

    public void getData() {
        limitPageUtil.request();
        presenter.loadFeeds();
        loadingLayout.onLoading();
    }
    @Override
    public String getUid() {
        return uid;
    }
    @Override
    public String getCurrentPage() {
        return String.valueOf(limitPageUtil.getPage());
    }

    @Override
    public Context getProxyContext() {
        return getActivity();
    }

    @Override
    public String getLastFeedId() {
        // Returns the id of the last appended feed, or an empty string before any feed has loaded.
        return feedList.size() > 0 ? feedList.get(feedList.size() - 1).id : "";
    }

    @Override
    public void isNoMoreData(boolean isNoMoreData) {
        if (isNoMoreData) {
            limitPageUtil.noMoreData();
        } else {
            limitPageUtil.hasMoreData();
        }
        // The flag goes both to the paging state that onLoadMoreData checks and to the list
        // adapter.
        endlessAdapter.setNoMoreData(isNoMoreData);
    }

    @Override
    public void handleNetData(List<Feed> list) {
        if (loadingLayout != null) {
            loadingLayout.onHide();
        }
        limitPageUtil.getDataSuccess();
        // Pages are appended, so the empty state appears only when nothing has loaded at all.
        feedList.addAll(list);
        if (feedList.size() == 0) {
            emptyData();
        }
        endlessAdapter.notifyDataSetChanged();
    }

    private void emptyData() {
        loadingLayout.onShow("暂无动态发布", R.drawable.ic_star, true);
        // The retry listener is attached only once; later empty states reuse it, and it restarts
        // loading through getData.
        if (loadingLayout.getmOnLoadingClickListener() == null) {
            loadingLayout.setOnLoadingClickListener(() -> getData());
        }

    }

    @Override
    public void requestSuccess() {
        limitPageUtil.finishRequest();
    }

    @Override
    public void requestFail(String msg) {
        if (loadingLayout != null) {
            loadingLayout.onHide();
        }
        limitPageUtil.finishRequest();
        // A failure on the first page replaces the list area with the message and a retry action;
        // on later pages the feeds already shown stay, and the message is shown as a toast.
        if (!limitPageUtil.isFirstPage()) {
            ToastUtil.showToast(getActivity(), msg);
        } else {
            loadingLayout.onShow(msg, R.drawable.ic_warning_gray, true);
            if (loadingLayout.getmOnLoadingClickListener() == null) {
                loadingLayout.setOnLoadingClickListener(() -> {
                    getData();
                });
            }
        }
    }

    @Subscribe
    public void onFeedsDeleteEvent(FeedsDeleteEvent event) {
        // An id not found in feedList gives -1, and the event is ignored.
        int pos = getItemPositionByFeedsId(event.feed.id);
        if (pos >= 0) {
            feedList.remove(pos);
            endlessAdapter.notifyDataSetChanged();
            // Deleting the last feed switches the screen to the empty state.
            if (feedList.size() == 0) {
                emptyData();
            }
        }
    }

    @Subscribe
    public void onFeedsChangeEvent(FeedsChangeEvent event) {
        int pos = getItemPositionByFeedsId(event.feed.id);
        if (pos >= 0) {
            // The changed feed is put back at the same index, so it keeps its place in the list.
            feedList.remove(pos);
            feedList.add(pos,event.feed);
            endlessAdapter.notifyDataSetChanged();
        }
    }

    private int getItemPositionByFeedsId(String id) {
        // Linear scan that returns the first feed whose id matches, or -1.
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }
    private static class InnerItemSpace extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // extra space below the last item
            if (parent.getAdapter().getItemCount() - 1 == parent.getChildAdapterPosition(view)) {
                outRect.bottom = Tools.dip2px(parent.getContext(),60);
            }
        }
    }
}
