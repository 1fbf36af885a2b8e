/*
 * Shows two SmBaseUserinfoFragment pages, labelled with the nearby and online tags, in a ViewPager
 * and keeps the tag strip and the pager in step. Each tag tap or page swipe is also forwarded to
 * an optional proxy listener, so the host can react to the active tab. setFilterMapParams passes
 * filters only to the page on screen. ButterKnife binds the views in onCreateView and unbinds them
 * in onDestroyView.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.widget.IdPhotoTagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LyAccostNearContainFragment extends BaseFragment implements IdPhotoTagLayout.OnTagSelectedListener{

    private Unbinder unbinder;
    @BindView(R.id.tag_layout)
    IdPhotoTagLayout tagLayout;
    @BindView(R.id.contain_layout)
    ViewPager containLayout;
    /**
     * Built once and kept across view re-creation; index 0 is the left tag and index 1 the right.
     */
    private List<SmBaseUserinfoFragment> fragments = new ArrayList<>();
    /**
     * Optional and may stay null; it receives 0 or 1, following the same mapping as the tags.
     */
    private IdPhotoTagLayout.OnTagSelectedListener proxyTagSelectedListener;

    public void setProxyTagItemClickLisenter(IdPhotoTagLayout.OnTagSelectedListener proxyTagSelectedListener){
        this.proxyTagSelectedListener = proxyTagSelectedListener;
    };

    public static LyAccostNearContainFragment newInstance() {
        return new LyAccostNearContainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ly_accost_fragment_contain, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before setAdapter, because the adapter's count reads this list.
        initList();
        containLayout.setAdapter(new InnerViewPageAdapter(getChildFragmentManager()));
        tagLayout.addSelectedListener(this);
        // Labels are set after binding; the shared layout's own labels are replaced.
        tagLayout.setLeftTagStr("附近")
                .setRightTagStr("在线");
        containLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe reaches this method; a tap also reaches it when it changes the page,
                // because setCurrentItem fires onPageSelected.
                if (position == 0) {
                    tagLayout.changeTag(0);
                    if (proxyTagSelectedListener != null){
                        proxyTagSelectedListener.onTagSelected(0);}
                } else {
                    tagLayout.changeTag(1);
                    if (proxyTagSelectedListener != null){
                        proxyTagSelectedListener.onTagSelected(1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Works only while the view is bound; the visible page's index picks which list fragment
     * receives the filters.
     */
    public void setFilterMapParams(Map<String, String> filterMapParams) {
        fragments.get(containLayout.getCurrentItem())
                .setFilterParamsMap(filterMapParams);
    }

    /**
     * List order sets the tag mapping: page 0 is getInstance(0) and page 1 is getInstance(1). A
     * view created again on this instance keeps the pages already made (the pager restores them).
     */
    private void initList() {
        if (fragments.isEmpty()) {
            fragments.add(SmBaseUserinfoFragment.getInstance(0));
            fragments.add(SmBaseUserinfoFragment.getInstance(1));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onTagSelected(int position) {
        // When the tapped tag changes the page, the proxy is called here and again from
        // onPageSelected, so it can see the same index twice.
        if (position == 0) {
            containLayout.setCurrentItem(0, true);
            if (proxyTagSelectedListener != null){
                proxyTagSelectedListener.onTagSelected(0);
            }
        } else {
            containLayout.setCurrentItem(1, true);
            if (proxyTagSelectedListener != null){
                proxyTagSelectedListener.onTagSelected(1);
            }
        }
    }

    private class InnerViewPageAdapter extends FragmentStatePagerAdapter {

        InnerViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so the list order fixes which fragment sits under each
            // tag.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
