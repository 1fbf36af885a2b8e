/*
 * Shows two list fragments as pages under a tab strip, and holds the static dial helper that both
 * lists use for call taps. The two fragments are created along with this fragment. getItem returns
 * the fragment at each position, and the title at the same index labels its tab.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.widget.PagerSlidingTabStrip;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;

/**
 * The vv tab: the video list and, beside it, the voice list, as two pages under a tab strip.
 */
public class SmVideoVoiceFragment extends BaseFragment {
    /**
     * The indexes must match titles below, because getCount reads only this array's length.
     */
    private final Fragment[] pages = {new SmVideoFragment(), new SmVoiceFeedFragment()};
    private final String[] titles = {"视频", "语音"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm_fragment_video_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager viewPager = view.findViewById(R.id.video_voice_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        PagerSlidingTabStrip tabStrip = view.findViewById(R.id.video_voice_tab);
        // The strip takes a size in pixels, so 18 dp is converted for this device first.
        tabStrip.setTextSize(Tools.dip2px(GuimiApplication.getInstance(), 18.0F));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.color.white);
    }

    /**
     * Hands a call tap (type 1 voice, 2 video) to the call flow, after the same check the
     * profile's call buttons make; returns the presenter to reuse for the next tap.
     */
    public static CallInvitePresenter dial(BaseActivity activity, CallInvitePresenter presenter, int type, Userinfo userinfo) {
        String uid = userinfo.getAiaiNum();
        // For example, type 2 runs the video-call check and any other type runs the voice-call
        // check. A refused check returns the presenter unchanged, so it is still null if no call
        // has got through yet.
        if (type == 2 ? !Tools.checkVideoCall(activity, uid) : !Tools.checkVoiceCall(activity, uid)) {
            return presenter;
        }
        // The first dial builds the presenter for this activity. Later dials only change its
        // target uid, so one presenter serves every user tapped in a list.
        if (presenter == null) {
            presenter = new CallInvitePresenter(activity, uid);
        } else {
            presenter.setTargetAiaiNum(uid);
        }
        presenter.dialCallWithPrice(type, userinfo);
        return presenter;
    }
}
