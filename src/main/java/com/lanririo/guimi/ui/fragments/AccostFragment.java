/*
 * Hosts a three-tab pager (companion, single, nearby) whose title bar and filter action change
 * with the selected tab. onViewCreated builds the tab fragments and adapter in initTab, hooks tab
 * selection through the tab strip, then restores the saved position; currentPosition and
 * currentTabKey are the shared state that intitleBar, onClick and doFilter read. The filter icon
 * opens a list dialog of activity sort orders on the first two tabs and an SmFilterDialog on the
 * nearby tab. Either way the chosen map passes a VIP check before going to the current tab
 * fragment.
 */
package com.lanririo.guimi.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.CompleteGenderEvent;
import com.lanririo.guimi.event.ScrollTopBarState;
import com.lanririo.guimi.ui.EditIdPhotoActivity;
import com.lanririo.guimi.ui.sm.dialog.SmFilterDialog;
import com.lanririo.guimi.ui.sm.fragment.LyAccostIdPhotoContainFragment;
import com.lanririo.guimi.ui.sm.fragment.LyAccostNearContainFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.sm.widget.BaseListDataDialog;
import com.lanririo.guimi.ui.sm.widget.IdPhotoTagLayout;
import com.lanririo.guimi.ui.widget.GlobalMsgView;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ScrollState;
import com.lanririo.guimi.ui.widget.PagerSlidingTabStrip;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.sm.SmLocationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccostFragment extends BaseObserverScrollFragment implements View.OnClickListener {
    public static final String tag = AccostFragment.class.getSimpleName();
    /**
     * Parallel to tabTitles and to the order in which initTab adds fragments: index i of each
     * refers to the same tab, so reordering one means reordering all three.
     */
    private static final String[] tabKeys = new String[]{"companion", "single", "nearby"};
    private static final String[] tabTitles = new String[]{"伴侣", "单身", "附近"};
    private String currentTabKey;
    /**
     * Static, so it is shared by every instance; it has the form "0_" plus the tab index, is set
     * on page selection and is posted inside ScrollTopBarState.
     */
    public static String scrollTopState = "0_0";
    private ViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    TextView locationText;
    /**
     * Index into tabKeys and tabFragments; saved under "position" in onSaveInstanceState and read
     * back in onViewCreated.
     */
    private int currentPosition;
    private ImageView uploadImage;
    GlobalMsgView globalMsgView;
    List<Fragment> tabFragments = new ArrayList<>();
    private SmFilterDialog filterDialog;
    private SmCertificationUtil certificationUtil;
    private BaseListDataDialog listDialog;
    /**
     * Either 0 or 1, set by the nearby tab's tag listener and handed to filterDialog.change each
     * time the filter dialog is shown.
     */
    private int filterType;
    /**
     * Created on the first sort choice and then reused, so each later choice overwrites the same
     * "activeType" key.
     */
    private Map<String, String> filterParams;
    private IdPhotoTagLayout.OnTagSelectedListener nearbyTagListener;
    public static AccostFragment newInstance() {
        return new AccostFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_accost, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here but unregistered in onDestroy, so the subscription outlives the view
        // until the fragment itself is destroyed.
        EventBus.getDefault().register(this);
        ImageView filterImageView = view.findViewById(R.id.filter_img);
        uploadImage = view.findViewById(R.id.upload_img);
        viewPager = view.findViewById(R.id.accost_viewpager);
        locationText = view.findViewById(R.id.location_txt);
        tabStrip = view.findViewById(R.id.accost_tab);
        // A fresh start opens the companion tab at index 0; after recreation the saved index is
        // used, also defaulting to 0.
        if (savedInstanceState == null) {
            currentPosition = 0;
        } else {
            currentPosition = savedInstanceState.getInt("position", 0);
        }
        // initTab sets the pager adapter that setCurrentItem below depends on, and fills
        // tabFragments before any tab is selected.
        initTab();
        navigateToFragmentListener();
        viewPager.setCurrentItem(currentPosition);
        // intitleBar reads currentTabKey, so the key is derived from the restored position before
        // that call rather than left to the page listener.
        currentTabKey = tabKeys[currentPosition];
        intitleBar();
        globalMsgView = view.findViewById(R.id.accost_layout_global_msg);
        filterImageView.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
    }

    /**
     * The dialog is built once and reused; change(filterType) runs on every show so it reflects
     * the nearby tab's latest tag selection.
     */
    private void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new SmFilterDialog(getContext(), getActivity());
            filterDialog.setOnFilterConfirmListener(map -> doFilter(map));
        }
        filterDialog.show();
        filterDialog.change(filterType);
    }

    /**
     * Used on the companion and single tabs. Item index maps to activeType as 0 to "1", 1 to "2",
     * 2 to "3"; any other index sends "0".
     */
    private void showCoupleDialog() {
        if (listDialog == null) {
            listDialog = new BaseListDataDialog(getContext());
            listDialog.setContents(new String[]{"最近活跃", "最近更新", "最近注册"});
            listDialog.setContentItemClickListener(index -> {
                if (filterParams == null)
                    filterParams = new HashMap<>();
                switch (index) {
                    case 0:
                        filterParams.put("activeType", "1");
                        break;
                    case 1:
                        filterParams.put("activeType", "2");
                        break;
                    case 2:
                        filterParams.put("activeType", "3");
                        break;
                    default:
                        filterParams.put("activeType", "0");
                        break;
                }
                // The dialog is dismissed and filterParams keeps the choice whether or not
                // doFilter's VIP check passes.
                doFilter(filterParams);
                listDialog.dismiss();
            });
        }
        listDialog.show();
    }

    /**
     * Applies the map only when checkVipPermmision returns true, and only to the two container
     * types; any other fragment at currentPosition is left alone. Example: on the nearby tab,
     * position 2 holds the LyAccostNearContainFragment added third in initTab, so it receives the
     * map.
     */
    private void doFilter(Map<String, String> map) {
        if (certificationUtil == null) {
            certificationUtil = new SmCertificationUtil(getContext());
        }
        if (certificationUtil.checkVipPermmision()) {
            if (tabFragments.get(currentPosition) instanceof LyAccostNearContainFragment) {
                ((LyAccostNearContainFragment) tabFragments.get(currentPosition)).setFilterMapParams(map);
            } else if (tabFragments.get(currentPosition) instanceof LyAccostIdPhotoContainFragment) {
                ((LyAccostIdPhotoContainFragment) tabFragments.get(currentPosition)).setFilterMapParams(map);
            }
        }
    }

    /**
     * Shows the location text only on the nearby tab and the upload icon only on the other two;
     * the location name is read from the SmLocationUtil singleton at the moment of the call.
     */
    private void intitleBar() {
        switch (currentTabKey) {
            case "companion":
            case "single":
                locationText.setVisibility(View.GONE);
                uploadImage.setVisibility(View.VISIBLE);
                break;
            case "nearby":
                locationText.setVisibility(View.VISIBLE);
                uploadImage.setVisibility(View.GONE);
                locationText.setText(SmLocationUtil.getInstance().locationName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so the receiver is active
        // only while the fragment is resumed.
        globalMsgView.registerGlobalMsgReceiver(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        globalMsgView.unregisterGlobalMsgReceiver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", currentPosition);
    }

    /**
     * Installed on the tab strip, which is bound to the pager in initTab. Each selection updates
     * the shared position and key, posts "0_" plus the index with -1 as the second value, then
     * refreshes the title bar.
     */
    public void navigateToFragmentListener() {
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollTopState = "0_" + position;
                EventBus.getDefault().post(new ScrollTopBarState(scrollTopState, -1));
                currentPosition = position;
                currentTabKey = tabKeys[currentPosition];
                intitleBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_img:
                // A user whose profile is incomplete is routed to the information screen and goes
                // no further.
                if (!AccountHandler.getInstance().isInfoComplete()) {
                    ARoutUtil.navigate("/sm/perfect_information");
                    return;
                }
                if (certificationUtil == null) {
                    certificationUtil = new SmCertificationUtil(getContext());
                }
                // The photo editor opens only when isCanUpdateIdPhoto allows it; otherwise the
                // click does nothing more here.
                if (certificationUtil.isCanUpdateIdPhoto()) {
                    Intent intent = new Intent(getActivity(), EditIdPhotoActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.filter_img:
                // The companion and single tabs share the sort-order list; any other key, in
                // practice nearby, gets the full filter dialog.
                if (currentTabKey.equals("companion") || currentTabKey.equals("single")) {
                    showCoupleDialog();
                } else {
                    showFilterDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // Companion and single are the same fragment type built with arguments 0 and 1; the
        // adapter hands out these exact instances.
        tabFragments.add(LyAccostIdPhotoContainFragment.newInstance(0));
        tabFragments.add(LyAccostIdPhotoContainFragment.newInstance(1));
        LyAccostNearContainFragment lyAccostNearContainFragment = LyAccostNearContainFragment.newInstance();
        // Kept in a field so the adapter can attach it again to a restored nearby fragment. Tag 0
        // shows the location text and sets filterType 0; any other tag hides both views and sets
        // filterType 1.
        nearbyTagListener = index -> {
            if (index == 0) {
                filterType=0;
                locationText.setVisibility(View.VISIBLE);
                uploadImage.setVisibility(View.GONE);
            } else {
                filterType=1;
                locationText.setVisibility(View.GONE);
                uploadImage.setVisibility(View.GONE);
                locationText.setText(SmLocationUtil.getInstance().locationName);
            }
        };
        lyAccostNearContainFragment.setProxyTagItemClickLisenter(nearbyTagListener);
        tabFragments.add(lyAccostNearContainFragment);
        viewPager.setAdapter(new AccostViewPageAdapter(getChildFragmentManager()));
        // A limit of 3 exceeds the two neighbours any page can have, so none of the three tab
        // fragments is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Converts 18dp to pixels for the current screen density.
        tabStrip.setTextSize(Tools.dip2px(GuimiApplication.getInstance(), 18.0F));
        tabStrip.setTextColorResource(R.color.white);
        tabStrip.setViewPager(viewPager);
        // Every callback of this pager listener is empty; tab selection is handled by the listener
        // set in navigateToFragmentListener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    private Fragment getCurrentFragment() {
        // The pager adds its children with no tag, so the current tab's fragment is taken from
        // tabFragments.
        return tabFragments.get(currentPosition);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void CompleteGender(CompleteGenderEvent event) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getCurrentFragment() != null && getCurrentFragment() instanceof IdPhotoFragment) {
            getCurrentFragment().onHiddenChanged(hidden);
        }
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the instances already held in tabFragments instead of creating new ones, so the
     * count and titles follow that list. After a recreation the pager shows the fragments it
     * restored; they take their places in tabFragments, and the nearby one gets the tag listener.
     */
    class AccostViewPageAdapter extends FragmentStatePagerAdapter {

        AccostViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only a fragment restored from saved state differs by identity from the list entry,
            // so the check below runs the replacement just in that case.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment != tabFragments.get(position)) {
                tabFragments.set(position, fragment);
                if (fragment instanceof LyAccostNearContainFragment) {
                    ((LyAccostNearContainFragment) fragment).setProxyTagItemClickLisenter(nearbyTagListener);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count follows tabFragments, which initTab fills with three entries to match the
            // three titles.
            return tabFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
