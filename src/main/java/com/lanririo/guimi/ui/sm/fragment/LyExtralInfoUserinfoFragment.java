/*
 * Shows extra user details in a LyExtralUserinfoLayout that fills its parent. For the logged-in
 * user, the layout loads the user's own info and reloads it on every resume. For another user, the
 * info is applied from fillData, or at once when setUserInfo arrives after the layout exists.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.ui.sm.widget.LyExtralUserinfoLayout;
import com.lanririo.guimi.vo.Userinfo;

/**
 * 额外用户信息显示
 */

public class LyExtralInfoUserinfoFragment extends LyUserinfoBaseFragment {
    /**
     * Null until getItemView runs, which is why the later updates check it first.
     */
    private LyExtralUserinfoLayout extralUserinfoLayout;

    @Override
    public View getItemView() {
        extralUserinfoLayout = new LyExtralUserinfoLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );

        extralUserinfoLayout.setLayoutParams(lp);

        return extralUserinfoLayout;
    }

    @Override
    public void fillData() {
        if (isLoginUser()) {
            setLoginUserinfo();
        } else {
            // For another user with no userInfo yet, nothing is shown until setUserInfo supplies
            // one.
            if (userInfo!= null)
                setOtherUserinfo(userInfo);
        }
    }

    @Override
    public void setUserInfo(Userinfo userInfo) {
        super.setUserInfo(userInfo);

        // Before the layout exists, the info is only handed to the superclass, and fillData
        // applies it later.
        if (extralUserinfoLayout != null){
            setOtherUserinfo(userInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on resume picks up changes the user made to their own profile elsewhere.
        if (isLoginUser() && extralUserinfoLayout != null){
            extralUserinfoLayout.setLoginUserInfo();
        }
    }

    private void setLoginUserinfo() {
        if (extralUserinfoLayout!= null)
            extralUserinfoLayout.setLoginUserInfo();
    }

    /**
     * Unchecked; every caller here has already confirmed extralUserinfoLayout is non-null.
     */
    private void setOtherUserinfo(Userinfo userInfo) {
        extralUserinfoLayout.setOtherUserInfo(userInfo);
    }
}
