/*
 * Builds a three-tab feed pager and a title bar with a post button and a notice badge.
 * onCreateView binds the views first, then initData fills the parallel fragments and titles lists,
 * attaches the adapter and tab strip, creates the FeedsProcessor and opens the middle tab;
 * initTitleBar and initView run after that. Each onResume, and each reveal after being hidden,
 * calls getMessageNum, whose FriendCircleTipInfo reply shows or hides the red point on noticeView.
 * Page changes are published on the EventBus as a ScrollTopBarState that carries the static
 * currentTabState.
 */
package com.lanririo.guimi.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.ScrollTopBarState;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.ui.TipListActivity;
import com.lanririo.guimi.ui.sm.fragment.SmDiscoverBaseFragment;
import com.lanririo.guimi.ui.sm.widget.LyNotifyView;
import com.lanririo.guimi.ui.widget.GlobalMsgView;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ScrollState;
import com.lanririo.guimi.ui.widget.PagerSlidingTabStrip;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.Tools;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Hosts three feed tabs in a ViewPager and drives the notice red point from the count that
 * FeedsProcessor.getNoticeNum returns.
 */
public class DiscoverViewPagerFragment extends BaseObserverScrollFragment {

    View rootView;

    @BindView(R.id.fmsn_tab)
    PagerSlidingTabStrip fmsnTab;
    @BindView(R.id.fmsn_viewpager)
    ViewPager fmsnViewpager;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.discover_layout_global_msg)
    GlobalMsgView discoverLayoutGlobalMsg;
    @BindView(R.id.post_feed_img)
    ImageView postFeedImg;
    @BindView(R.id.notice_view)
    LyNotifyView noticeView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which sets the
     * bound view fields back to null.
     */
    Unbinder unbinder;

    SmDiscoverBaseFragment squareFragment;
    SmDiscoverBaseFragment followFragment;
    SmDiscoverBaseFragment latestFragment;
    /**
     * Parallel with titles: index i of each list holds the page and tab label for ViewPager
     * position i, in the order initData adds them.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    List<String> titles = new ArrayList<String>();
    /**
     * Static, so every instance shares it; it holds "1_" followed by the selected page index, and
     * stays "1_0" until a page is selected.
     */
    public static String currentTabState = "1_0";
    DiscoverViewPageAdapter pageAdapter;
    FeedsProcessor feedsProcessor;

    public static DiscoverViewPagerFragment newInstance() {
        return new DiscoverViewPagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discover_view_pager, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // initData must run before onResume first reaches getMessageNum, because initData is where
        // feedsProcessor is created; it also needs the views that bind has just filled.
        initData();
        initTitleBar();
        initView();
        return rootView;
    }

    void initView() {

        discoverLayoutGlobalMsg.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the fragment resumes; the receiver registered here is
        // unregistered in onPause, so the two calls stay paired.
        getMessageNum();
        discoverLayoutGlobalMsg.registerGlobalMsgReceiver(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        discoverLayoutGlobalMsg.unregisterGlobalMsgReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is hidden and then shown gets no onResume, so the badge count is
        // refreshed here when it becomes visible again.
        if (!hidden) {
            getMessageNum();
        }
    }

    /**
     * 获取通知信息
     */
    public void getMessageNum() {
        FriendCircleTipInfo friendCircleTipInfo = new FriendCircleTipInfo();
        // The request is asynchronous, and the handler sets the badge once the server replies; its
        // onFailure leaves the badge unchanged.
        feedsProcessor.getNoticeNum(friendCircleTipInfo, AccountHandler.getInstance().getAccessToken());
    }

    void initTitleBar() {

        postFeedImg.setOnClickListener(view -> ARoutUtil.navigate("/sm/post_feed"));

        // Opening the notice list also broadcasts the clear action and hides the red point
        // locally, without waiting for a new count.
        noticeView.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), TipListActivity.class);
            getActivity().startActivity(intent);
            getActivity().sendBroadcast(new Intent("com.lanririo.guimi.action.DISCOVER_CLEAR"));
            noticeView.hideRedPoint();
        });
    }

    void initData() {
        // Each tab passes a different number to newInstance (2, 6, 1); the add order places them
        // at positions 0, 1 and 2.
        followFragment = SmDiscoverBaseFragment.newInstance(2);
        fragments.add(followFragment);
        titles.add("\u5173\u6ce8");

        squareFragment = SmDiscoverBaseFragment.newInstance(6);
        fragments.add(squareFragment);
        titles.add("\u5e7f\u573a");

        latestFragment = SmDiscoverBaseFragment.newInstance(1);
        fragments.add(latestFragment);
        titles.add("\u6700\u65b0");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pageAdapter = new DiscoverViewPageAdapter(getChildFragmentManager());
        fmsnViewpager.setAdapter(pageAdapter);
        fmsnViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting position 2, for example, sets "1_2" and posts it with -1 as the second
                // value.
                currentTabState = "1_" + position;
                EventBus.getDefault().post(new ScrollTopBarState(currentTabState, -1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages, a limit of 3 keeps every page alive, so the state adapter never
        // destroys the pages away from the current one.
        fmsnViewpager.setOffscreenPageLimit(3);
        // The 18 dp size is converted to pixels before it reaches the tab strip.
        fmsnTab.setTextSize(Tools.dip2px(GuimiApplication.getInstance(), 18.0F));
        fmsnTab.setViewPager(fmsnViewpager);
        fmsnTab.setTextColorResource(R.color.white);

        feedsProcessor = new FeedsProcessor(getActivity());

        // Opens on position 1, the tab built with newInstance(6); the page listener is already
        // registered, so the pager moving from 0 also sets currentTabState to "1_1".
        fmsnViewpager.setCurrentItem(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean isFirstScroll, boolean isDragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Serves pages and titles straight from the two lists, so getCount, getItem and getPageTitle
     * agree only while both lists have the same length.
     */
    class DiscoverViewPageAdapter extends FragmentStatePagerAdapter {

        DiscoverViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Handler for the notice-count reply; as an inner class it reads and writes the fragment's
     * views and counters directly.
     */
    class FriendCircleTipInfo extends JsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // The reply can arrive after the fragment has been detached; with no activity there is
            // nothing to broadcast to, so it returns.
            if (getActivity() == null) {
                return;
            }
            try {
                // Only ret 0 changes the badge: a total of 3 broadcasts NEW_DISCOVER_MESSAGE and
                // shows the red point, while a total of 0 hides it; other ret values and JSON
                // errors leave it as it was.
                if (response.getInt("ret") == 0) {
                    JSONObject result = response.getJSONObject("result");
                    friendCircleTotal = result.getInt("total");
                    if (friendCircleTotal > 0) {
                        getActivity().sendBroadcast(new Intent("com.lanririo.guimi.action.NEW_DISCOVER_MESSAGE"));
                        lastNotifyTotal = friendCircleTotal;
                        noticeView.showRedPoint();
                    } else {
                        noticeView.hideRedPoint();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

        }
    }

    /**
     * Takes the most recent positive total from the notice reply.
     */
    private int lastNotifyTotal = 0;
    private int friendCircleTotal;
}
