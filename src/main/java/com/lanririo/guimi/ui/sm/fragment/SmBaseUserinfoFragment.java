/*
 * Paged list of users for one accost type, with pull-to-refresh, load-more at the end of the list
 * and an ad view. The fragment implements the presenter's view interface: it supplies the page
 * number, tag and filter map, and receives results through handleResultData, requestSuccess and
 * requestFail. LimitPageUtil holds the paging state that the refresh and load-more paths share. A
 * refresh cancels pending work, resets to the first page and replaces the list, while load-more
 * asks for the next page and appends it.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.AccostGetUserInfoPresenter;
import com.lanririo.guimi.presenter.IView.IAccostGetuserInfoView;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.LimitPageUtil;
import com.lanririo.guimi.ui.sm.widget.SmAdView;
import com.lanririo.guimi.ui.sm.widget.SmCoordiantorLayout;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.sm.widget.adapter.SmUserInfoAdapter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmBaseUserinfoFragment extends BaseFragment
        implements IAccostGetuserInfoView, SmPullRefreshListView.onRefreshListener, SmRecylcerView.OnLoadMoreDataListener {
    /**
     * Read from the arguments in onCreate, and stays 0 when no arguments were set.
     */
    private int accostType;

    private LimitPageUtil pageUtil = new LimitPageUtil();

    private List<SmUserInfo.ResultBean.ListBean> userInfoList = new ArrayList<>();

    /**
     * Created together with the fragment object, and its requests are cancelled on every refresh
     * and in onDestroyView.
     */
    private AccostGetUserInfoPresenter presenter = new AccostGetUserInfoPresenter(this);

    @BindView(R.id.coordinator_layout)
    SmCoordiantorLayout coordinatorLayout;

    @BindView(R.id.pull_refresh_layout)
    SmPullRefreshListView pullRefreshLayout;

    @BindView(R.id.layout_ad)
    SmAdView layoutAd;

    private Unbinder unbinder;

    @BindView(R.id.list_view)
    SmRecylcerView listView;

    private SmRecylcerViewEndlessAdapter adapter;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * accostType also chooses the ad slot in onViewCreated and is what geTag returns. It is kept in
     * the arguments, so a fragment the system recreates reads it back in onCreate.
     */
    public static SmBaseUserinfoFragment getInstance(@AccoustTag int accostType) {
        SmBaseUserinfoFragment fragment = new SmBaseUserinfoFragment();
        Bundle args = new Bundle();
        args.putInt("accostType", accostType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accostType = getArguments().getInt("accostType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_base_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        SmUserInfoAdapter userInfoAdapter = new SmUserInfoAdapter(userInfoList);
        listView.setAdapter(userInfoAdapter);
        // The adapter is read back from listView and cast to SmRecylcerViewEndlessAdapter rather
        // than kept as userInfoAdapter. The no-more-data flag and change notices later go to this
        // returned adapter.
        adapter = (SmRecylcerViewEndlessAdapter) listView.getAdapter();
        pullRefreshLayout.setOnRefreshListener(this);
        // Ad slot 7 is used for accost type 1, and 6 for any other type.
        layoutAd.getAds(accostType == 1 ? 7 : 6);
        // The first page is requested as soon as the view exists, before the load-more listener is
        // attached.
        onRefresh();
        listView.setOnLoadMoreDataListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pending requests are cancelled along with the unbind, since the result callbacks use the
        // bound views.
        presenter.cancelRequests();
    }

    @Override
    public void onRefresh() {
        // Any running request is cancelled before the page state is reset, so the reset and the
        // new load start with nothing in flight.
        presenter.cancelRequests();
        pageUtil.reset();
        pageUtil.request();
        presenter.loadUserInfo();
    }

    @Override
    public void onLoadMoreData() {
        // Load-more is skipped whenever pageUtil.isCanRequest is false, and unlike onRefresh it
        // neither cancels nor resets anything.
        if (pageUtil.isCanRequest()) {
            pageUtil.request();
            presenter.loadUserInfo();
        }
    }

    @Override
    public void requestSuccess() {
        pageUtil.getDataSuccess();//此方法要优先调用
        pullRefreshLayout.finishRefresh();
        hideDialog();
        pageUtil.finishRequest();
    }

    @Override
    public void requestFail(String msg) {
        // Errors are shown as a toast only for later pages; a failed first-page load only closes
        // the refresh indicator and the dialog.
        if (!pageUtil.isFirstPage()) {
            ToastUtil.showToast(getContext(), msg);
        }
        hideDialog();
        if (pullRefreshLayout != null) {
            pullRefreshLayout.finishRefresh();
        }
        pageUtil.finishRequest();
    }

    @Override
    public int getPage() {
        return pageUtil.getPage();
    }

    @Override
    public String geTag() {
        // Returns the accost type as text; for example, type 1 gives "1".
        return String.valueOf(accostType);
    }

    //////////////// filter start
    private Map<String, String> filterParams;

    @Override
    public Map<String, String> getFilterParamsMap() {
        return filterParams;
    }

    /**
     * Setting filters replaces the map and reloads from the first page at once, and a null map is
     * stored as it is.
     */
    public void setFilterParamsMap(Map<String, String> map) {
        filterParams = map;
        onRefresh();
    }

    //////////////////////filter end

    @Override
    public void handleResultData(SmUserInfo infos) {
        // An is_end of 1 marks the last page, and any other value keeps load-more possible.
        if (infos.getResult().getIs_end() == 1) {//最后一页数据
            pageUtil.noMoreData();
        } else {//未到最后一页数据
            pageUtil.hasMoreData();
        }
        adapter.setNoMoreData(pageUtil.isNomoreData());
        // On the first page the list scrolls to the top and the old rows are dropped before the
        // new ones are added; later pages are simply appended.
        if (pageUtil.isFirstPage()) {
            listView.scrollToPosition(0);
            userInfoList.clear();
        }
        userInfoList.addAll(infos.getResult().getList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty annotation type used only to mark the accostType parameter of getInstance; it has no
     * members and does not itself limit which values are accepted.
     */
    @interface AccoustTag {
    }
}
