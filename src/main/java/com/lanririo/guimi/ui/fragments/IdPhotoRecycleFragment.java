/*
 * Shows a two-column staggered grid of ID photos for one partner type, loaded page by page from
 * PhotoProcessor with 15 items per request. getIdPhotoList sends pageIndex, and IdPhotoListHandler
 * sets isLoading while a request runs. The handler passes cached or fresh JSON to doSuccessData,
 * which replaces or extends photoList and updates the endless adapter's footer. doError shows
 * either a toast or the loading layout and steps pageIndex back. Scrolling near the end calls
 * onLoadMoreItems, and pull-to-refresh and EventBus events call onRefresh, which does nothing
 * while a request is running.
 */
package com.lanririo.guimi.ui.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.CancelFollowEvent;
import com.lanririo.guimi.event.CompleteGenderEvent;
import com.lanririo.guimi.event.IdPhotoDeleteEvent;
import com.lanririo.guimi.event.IdPhotoLabelChangeEvent;
import com.lanririo.guimi.event.ScrollTopBarState;
import com.lanririo.guimi.event.ScrollTopEvent;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.PhotoProcessor;
import com.lanririo.guimi.ui.sm.widget.IdPhotoRecommondGroupLayout;
import com.lanririo.guimi.ui.sm.widget.SmAdView;
import com.lanririo.guimi.ui.sm.widget.SmCertificationReminderView;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ObservableRecyclerVIew;
import com.lanririo.guimi.ui.widget.adapter.IdPhotoIntermediary;
import com.lanririo.guimi.ui.widget.adapter.recycleViewEndlessAdapter.RecycleViewAdapterEndlessLoading;
import com.lanririo.guimi.ui.widget.pullToRrefreshForAnyView.PtrDefaultHandler;
import com.lanririo.guimi.ui.widget.pullToRrefreshForAnyView.PtrFrameLayout;
import com.lanririo.guimi.util.LogUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.ApiCache;
import com.lanririo.guimi.vo.IdPhotoInfo;
import com.lanririo.guimi.vo.PersonalLable;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class IdPhotoRecycleFragment extends BaseFragment {
    protected LoadingLayout loadingLayout;
    private ObservableRecyclerVIew recyclerView;//recyclerView
    private StaggeredGridLayoutManager layoutManager;
    private RecycleViewAdapterEndlessLoading endlessAdapter;
    /**
     * True from a request's onStart until doSuccessData or onFailure; onRefresh and the scroll
     * trigger start no new request while it is set.
     */
    private boolean isLoading;//是否正在加载
    /**
     * Zero-based page sent to the server: 0 replaces the list, a higher value appends, and doError
     * moves it back one after a failed later page.
     */
    private int pageIndex;//取用哪一页
    private int partnerType; //类型

    /**
     * Sent as the page size string with every request.
     */
    private final String pageSize = "15";

    private PhotoProcessor photoProcessor;//联网访问处理类

    private PersonalLable label;//标签详情

    private IdPhotoIntermediary intermediary;

    /**
     * Set from the response's is_end flag; while true the scroll listener asks for no further
     * pages.
     */
    private boolean isEnd = false;

    /**
     * When set, the next successful response scrolls the grid back to the top and clears the flag.
     */
    private boolean needReload = false;

    /**
     * Backing list shared with IdPhotoIntermediary; the code treats list index i as adapter
     * position i + 1.
     */
    private List<IdPhotoInfo> photoList = new ArrayList<>();

    //下拉刷新
    private SmPullRefreshListView pullRefreshLayout;
    private SmCertificationReminderView certificationReminderView;
    private IdPhotoRecommondGroupLayout recommendGroupLayout;
    /**
     * Extra filters passed with every request; null until setFilterMapParams is called.
     */
    private Map<String, String> filterParams;

    /**
     * Running sum of vertical scroll distance, added to in the scroll listener.
     */
    int scrollOffset = 0;


    /**
     * partnerType is set here before the view is built, and kept in the arguments so that a
     * fragment the system re-creates reads it back in onCreateView.
     */
    public static IdPhotoRecycleFragment newInstance(int partnerType) {
        IdPhotoRecycleFragment fragment = new IdPhotoRecycleFragment();
        fragment.partnerType = partnerType;
        Bundle args = new Bundle();
        args.putInt("partnerType", partnerType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The params are stored even when onRefresh is skipped because a load is running, so the next
     * request still carries them.
     */
    public void setFilterMapParams(Map<String, String> params){
        needReload = true;
        this.filterParams = params;
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        partnerType = getArguments().getInt("partnerType");
        // Registered for the fragment's whole life and unregistered in onDestroy; a view made
        // again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_id_photo_recycle_view,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must run first, because initData uses loadingLayout and the adapter that
        // initView creates.
        initData();
    }

    /**
     * Resets paging to the first page, installs the default label, shows the loading state and
     * starts the first request; photoProcessor has to exist before getIdPhotoList runs.
     */
    private void initData() {
        pageIndex = 0;
        isLoading = false;
        label = new PersonalLable();
        //默认标签
        label.serverType = 0;
        label.lable = "201";
        loadingLayout.onLoading();

        photoProcessor = new PhotoProcessor(getActivity());

        getIdPhotoList();
    }

    private void initView(View view) {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        loadingLayout = ((LoadingLayout) view.findViewById(R.id.loading_layout));
        recyclerView = ((ObservableRecyclerVIew) view.findViewById(R.id.scroll));
        recyclerView.setRefreshable(false);
        recommendGroupLayout = ((IdPhotoRecommondGroupLayout) view.findViewById(R.id.recommend_group_layout));
        recommendGroupLayout.setPartnerType(partnerType);
        // Each item width passed in is half the screen's x size minus Tools.dip2px(activity, 15),
        // one value per column of the two-column grid.
        intermediary = new IdPhotoIntermediary(getActivity(), photoList,
                Tools.getScreenSize(getActivity()).x / 2 - Tools.dip2px(getActivity(), 15));
        endlessAdapter = new RecycleViewAdapterEndlessLoading(layoutManager, intermediary, getActivity());
        endlessAdapter.setmRecycleView(recyclerView);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        // The endless adapter wraps the intermediary for the RecyclerView, and the intermediary is
        // handed the wrapper back so each can reach the other.
        intermediary.setAdapter(endlessAdapter);
        recyclerView.setAdapter(endlessAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(getActivity()));
        // checkCanDoRefresh returns false, so this view's own pull gesture never starts a refresh;
        // refreshes come from pullRefreshLayout instead.
        recyclerView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset+=dy;
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                //  计算当前最后可见的的视图矩阵
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Load-more check takes the larger of the two columns' last fully visible
                // positions; with 16 items and positions 14 and 15 it fires, provided no load is
                // running, more than 10 items exist and is_end has not been seen.
                int[] lastVisiblePositions = layoutManager.findLastCompletelyVisibleItemPositions(new int[2]);
                int lastVisibleItemPosition = lastVisiblePositions[0] > lastVisiblePositions[1] ? lastVisiblePositions[0] : lastVisiblePositions[1];
                // 到了一定位置加载更多
                if (lastVisibleItemPosition >= totalItemCount - 1 && !isLoading && totalItemCount > 10 && !isEnd) {
                    Log.i("loadMore", "下拉加载更多执行");
                    onLoadMoreItems();
                }

                // Only span 0's first visible position is used: above 3 the bar state for key
                // "0_0" is posted as 1, otherwise 0, on every scroll callback.
                int[] visiblePositions = layoutManager.findFirstVisibleItemPositions(new int[2]);
                int firstVisibleItemPosition = visiblePositions[0];

                if(firstVisibleItemPosition>3){
                    EventBus.getDefault().post(new ScrollTopBarState("0_0",1));
                }else{
                    EventBus.getDefault().post(new ScrollTopBarState("0_0",0));
                }
            }
        });
        pullRefreshLayout = (SmPullRefreshListView) view.findViewById(R.id.pull_refresh_layout);
        final SmAdView adView = (SmAdView) view.findViewById(R.id.layout_ad);
        pullRefreshLayout.setOnRefreshListener(this::onRefresh);
        //按类型加载对应广告
        switch (partnerType){
            // Type 1 asks for ads with 2, type 2 with 3, type 3 with 5 and type 4 with 4; any
            // other type loads no ads.
            case 1:
                adView.getAds(2);
                break;
            case 2:
                adView.getAds(3);
                break;
            case 3:
                adView.getAds(5);
                break;
            case 4:
                adView.getAds(4);
                break;
        }
        certificationReminderView = ((SmCertificationReminderView) view.findViewById(R.id.certification_reminder_layout));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reminder animation runs only between onResume and onPause.
        certificationReminderView.startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        certificationReminderView.endAnimation();
    }

    /**
     * 获取照片列表信息
     */
    private void getIdPhotoList() {
        // Cached data may be used only for the first page, so a first load can show a saved page 0
        // before the network answers.
        boolean canLoadCache = pageIndex == 0;
        ApiCache apiCache = new ApiCache(canLoadCache, 1);
        photoProcessor.requestIdPhotoList(new IdPhotoListHandler(apiCache), AccountHandler.getInstance().getAccessToken(), pageIndex, pageSize, String.valueOf(partnerType), filterParams);
    }

    /**
     * 下拉刷新时刷新
     */
    public void onRefresh() {
        // A refresh asked for while a request runs is dropped, not queued; callers that set
        // needReload leave that flag for the next successful response.
        if (!isLoading) {
            pageIndex = 0;
            getIdPhotoList();
        }
    }


    /**
     * 加载更多时显示更多
     */
    private void onLoadMoreItems() {
        // pageIndex is raised before the request; if it fails, doError lowers it again so the next
        // attempt asks for the same page.
        pageIndex++;
        getIdPhotoList();
    }

    /**
     * Response callbacks for one request, built with the ApiCache made for that request's page.
     */
    class IdPhotoListHandler extends NativeJsonHttpResponseHandler {

        public IdPhotoListHandler(ApiCache apiCache) {
            super(apiCache);
        }

        @Override
        public void onStart() {
            super.onStart();
            isLoading = true;
        }

        @Override
        public void onPostCache(JSONObject response) {
            super.onPostCache(response);
            //当前没有数据时才用缓存填充
            if (photoList.size() == 0) {
                doSuccessData(response);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            doSuccessData(response);
        }


        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Failure ends every visible loading indicator and clears isLoading before doError
            // chooses between a toast and the full error view.
            loadingLayout.onHide();
            recyclerView.refreshComplete();
            pullRefreshLayout.finishRefresh();
            isLoading = false;
            doError(ErrorProcessor.getFailureMessage(getActivity(), statusCode, throwable, errorResponse), R.drawable.ic_warning_gray, true);
        }

    }

    /**
     * 对返回数据的处理
     */
    private void doSuccessData(JSONObject response) {
        // Handles both cached and network JSON: ret 0 means success, result.list holds the items,
        // and result.is_end equals 1 on the last page.
        loadingLayout.onHide();
        isLoading = false;
        try {
            int ret = response.getInt("ret");
            if (ret == 0) {
                JSONObject jsonObject = response.optJSONObject("result");
                JSONArray itemArray = null;
                int endFlag = jsonObject.optInt("is_end");
                // A first-page response replaces the list and jumps to the top.
                if (pageIndex == 0) {
                    photoList.clear();
                    recyclerView.scrollToPosition(0);
                }
                int oldListSize = 0;
                int addListCount = 0;
                // A missing or non-array list is swallowed, leaving itemArray null; no items are
                // added, but the end flag and footer still update.
                try {
                    itemArray = jsonObject.getJSONArray("list");
                } catch (Exception e) {

                }
                if (itemArray != null) {
                    oldListSize = photoList.size();
                    addListCount = itemArray.length();
                    photoList.addAll(IdPhotoInfo.parseList(itemArray));
                }
                // An empty result shows the star no-data view with no retry action; with pageIndex
                // 0, doError leaves pageIndex unchanged.
                if (photoList.size() == 0) {
                    doError(getString(R.string.id_photo_no_data), R.drawable.ic_star, false);
                }

                if (endFlag == 1) {
                    isEnd = true;
                    endlessAdapter.noMoreData = true;
                } else {
                    isEnd = false;
                    endlessAdapter.noMoreData = false;
                }
                // Appends are announced from oldListSize + 1, the same one-position offset used in
                // onCancelFollowEvent; 15 existing items plus 15 new ones notify 15 items from
                // position 16. A fresh list gets a full reset instead.
                if (oldListSize > 0) {
                    endlessAdapter.notifyItemRangeInserted(oldListSize + 1, addListCount);
                } else {
                    endlessAdapter.notifyDataSetChanged();
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }
                // The footer holder may not be bound yet, so it is checked for null before
                // switching between no-more-data and loading.
                if (endlessAdapter.footerHolder != null) {
                    if (endlessAdapter.noMoreData) {
                        endlessAdapter.footerHolder.noMoreDataShow();
                    } else {
                        endlessAdapter.footerHolder.loadingShow();

                    }
                }
                if (needReload) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    needReload = false;
                }
            } else {
                doError(ErrorProcessor.getErrorMessage(getActivity(), response), R.drawable.ic_warning_gray, true);
            }
        }catch (Exception e){
            doError(getString(R.string.group_member_error_tip_1), R.drawable.ic_warning_gray, true);
        }
        // Both refresh indicators are finished on every path, success or error.
        recyclerView.refreshComplete();
        pullRefreshLayout.finishRefresh();
    }

    /**
     * If a later page fails while items are shown, only a toast appears and the grid stays.
     * Otherwise the loading layout shows the message, and when canRefresh is true a tap on it sets
     * needReload and refreshes.
     */
    private void doError(String errorMessage, int resId, boolean canRefresh) {
        if (pageIndex > 0 && photoList.size() > 0) {
            ToastUtil.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
        } else {
            loadingLayout.onShow(errorMessage, resId, canRefresh);
            if (canRefresh) {
                loadingLayout.setOnLoadingClickListener(new LoadingLayout.OnLoadingClickListener() {
                    @Override
                    public void onLoadingClick() {
                        needReload = true;
                        onRefresh();
                    }
                });
            }

        }
        // Undoes onLoadMoreItems' increment; a failed page 2 request leaves pageIndex at 1.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onIdPhotoLabelChangeEvent(IdPhotoLabelChangeEvent event) {
        // The new label is stored, and the list reloads from page 0 with a scroll to the top.
        this.label = event.label;
        LogUtils.debug("IdPhotoRecycleFragment", "刷新id照显示，当前选中的标签为：" + event.label.lable);
        needReload = true;
        onRefresh();
    }

    @org.greenrobot.eventbus.Subscribe
    public void OnIdPhotoDeleteEvent(IdPhotoDeleteEvent event) {
        needReload = true;
        onRefresh();
    }

    /**
     * Finds the first item whose user's aiai number equals the event's, sets its follow flag,
     * moves its follow count by one, and redraws only that item at list index + 1.
     */
    @Subscribe
    public void onCancelFollowEvent(CancelFollowEvent event) {
        if (photoList == null || photoList.size() <= 0) {
            return;
        }
        int size = photoList.size();
        int tag = -1;
        for (int i = 0; i < size; i++) {
            if (photoList.get(i).userinfo.getAiaiNum().equals(event.aiaiNum)) {
                tag = i;
                break;
            }
        }
        if (tag != -1) {
            if (event.isCancel) {
                photoList.get(tag).userinfo.setIsFollow(0);
                int followNum = Integer.parseInt(photoList.get(tag).userinfo.getFollowNum());
                followNum--;
                photoList.get(tag).userinfo.setFollowNum(String.valueOf(followNum));
                //取消关注，刷新单个数据
                endlessAdapter.notifyItemChanged(tag + 1);
            } else {
                photoList.get(tag).userinfo.setIsFollow(1);
                int followNum = Integer.parseInt(photoList.get(tag).userinfo.getFollowNum());
                followNum++;
                photoList.get(tag).userinfo.setFollowNum(String.valueOf(followNum));
                //关注后，刷新单个数据
                endlessAdapter.notifyItemChanged(tag + 1);
            }
        }
    }

    @Subscribe
    public void onCompleteUserInfo(CompleteGenderEvent event) {
        onRefresh();
        certificationReminderView.setCurerntVisible();
    }

    @Subscribe
    public void onScrollTopEvent(ScrollTopEvent event) {
        // Only the key this fragment posts in ScrollTopBarState scrolls it back up.
        if (event.tabKey.equals("0_0")) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Grid spacing passed through Tools.dip2px: headers run edge to edge, footers get 15 on each
     * side, and items get 15 on the outer side, 5.5 on the inner side and 11 on top, so the two
     * columns sit 11 apart.
     */
    static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
        Context context;

        VerticalSpaceItemDecoration(Context context) {
            this.context=context;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.left = Tools.dip2px(context, 15);
            outRect.right = Tools.dip2px(context, 15);
            int pos = parent.getChildAdapterPosition(view);
            StaggeredGridLayoutManager.LayoutParams params=(StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // The span index decides which side of an item gets the wide outer margin.
            int columnIndex=params.getSpanIndex();
            switch (parent.getAdapter().getItemViewType(pos)) {
                case RecycleViewAdapterEndlessLoading.TYPE_HEADER:
                    outRect.left = Tools.dip2px(context, 0);
                    outRect.right = Tools.dip2px(context, 0);
                    break;
                case RecycleViewAdapterEndlessLoading.TYPE_ITEM:
                    if(columnIndex==0){
                        outRect.left = Tools.dip2px(context, 15);
                        outRect.right = Tools.dip2px(context, 5.5f);
                        outRect.top= Tools.dip2px(context, 11);
                    }else{
                        outRect.left = Tools.dip2px(context, 5.5f);
                        outRect.right = Tools.dip2px(context, 15);
                        outRect.top= Tools.dip2px(context, 11);
                    }
                    break;
                case RecycleViewAdapterEndlessLoading.TYPE_FOOTER:
                    outRect.left = Tools.dip2px(context, 15);
                    outRect.right = Tools.dip2px(context, 15);
                    break;
                default:
                    break;
            }
            // The first adapter position gets a negative top offset of Tools.dip2px(context, 53),
            // whatever its view type, pulling it upward.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = -Tools.dip2px(context, 53);
            }

        }
    }


}
