/*
 * Shows two IdPhotoRecycleFragment pages in a ViewPager under a two-tag IdPhotoTagLayout and keeps
 * the two in step. Tapping a tag scrolls the pager, and swiping the pager moves the tag highlight.
 * The photo type read from the arguments decides which pages are built and which tag labels are
 * shown. setFilterMapParams passes filters only to the page on screen. ButterKnife binds the views
 * in onCreateView and unbinds them in onDestroyView.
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
import com.lanririo.guimi.ui.fragments.IdPhotoRecycleFragment;
import com.lanririo.guimi.ui.sm.widget.IdPhotoTagLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LyAccostIdPhotoContainFragment extends BaseFragment implements IdPhotoTagLayout.OnTagSelectedListener{
    /**
     * Set only in onCreate from the arguments. If there are no arguments or the key is missing, it
     * stays 0 and shows the default pair of pages.
     */
    @IdPhotoType
    private int photoType;
    private Unbinder unbinder;
    @BindView(R.id.tag_layout)
    IdPhotoTagLayout tagLayout;
    @BindView(R.id.contain_layout)
    ViewPager containLayout;
    /**
     * Outlives the view, so page instances survive view re-creation; the adapter indexes into it
     * directly.
     */
    private List<IdPhotoRecycleFragment> fragments = new ArrayList<>();

    /**
     * photoType is kept in the arguments, so a fragment re-created by the system reads it back in
     * onCreate.
     */
    public static LyAccostIdPhotoContainFragment newInstance(@IdPhotoType int type) {
        LyAccostIdPhotoContainFragment lyAccostIdPhotoContainFragment = new LyAccostIdPhotoContainFragment();
        Bundle args = new Bundle();
        args.putInt("photoType", type);
        lyAccostIdPhotoContainFragment.setArguments(args);
        return lyAccostIdPhotoContainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoType = getArguments().getInt("photoType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ly_accost_fragment_contain, container, false);
        // The Unbinder is kept so onDestroyView can release the views bound here.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setAdapter, because getCount reads this list's size and initList also
        // relabels the bound tagLayout.
        initList();
        containLayout.setAdapter(new InnerViewPageAdapter(getChildFragmentManager()));
        tagLayout.addSelectedListener(this);
        containLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages are expected: page 0 maps to tag 0, and any other position maps
                // to tag 1.
                if (position == 0) {
                    tagLayout.changeTag(0);
                } else {
                    tagLayout.changeTag(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Type 0 adds pages 1 and 2 and keeps the default tag labels. Type 1 adds 4 and then 3 and
     * relabels the tags. Any other value leaves the list empty, so the pager shows no pages. A
     * view created again on this instance keeps the pages already made (the pager restores them).
     */
    private void initList() {
        switch (photoType) {
            case 0:
                if (fragments.isEmpty()) {
                    fragments.add(IdPhotoRecycleFragment.newInstance(1));
                    fragments.add(IdPhotoRecycleFragment.newInstance(2));
                }
                break;
            case 1:
                if (fragments.isEmpty()) {
                    fragments.add(IdPhotoRecycleFragment.newInstance(4));
                    fragments.add(IdPhotoRecycleFragment.newInstance(3));
                }
                tagLayout.setLeftTagStr("单男")
                        .setRightTagStr("单女");
                break;
        }
    }

    /**
     * Works only while the view is bound. The current pager index picks the page, so with an empty
     * list (unknown photoType) get throws IndexOutOfBoundsException.
     */
    public void setFilterMapParams(Map<String, String> filterMapParams) {
        fragments.get(containLayout.getCurrentItem())
                .setFilterMapParams(filterMapParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tagLayout and containLayout; calling this a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onTagSelected(int position) {
        // Any tag other than 0 selects page 1, and the page change is animated.
        if (position == 0) {
            containLayout.setCurrentItem(0, true);
        } else {
            containLayout.setCurrentItem(1, true);
        }
    }

    /**
     * Marker annotation on photoType and on newInstance's parameter; it declares no members.
     */
    @interface IdPhotoType {

    }

    /**
     * getItem returns the prebuilt instance from the list instead of creating one, so page
     * identity matches the list order.
     */
    private class InnerViewPageAdapter extends FragmentStatePagerAdapter {

        InnerViewPageAdapter(FragmentManager fm) {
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

    }
}
