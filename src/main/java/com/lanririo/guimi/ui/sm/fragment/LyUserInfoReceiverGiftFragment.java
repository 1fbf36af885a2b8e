/*
 * Shows the gifts a user has received as the single row of the base fragment's list. getItemView
 * builds the gift layout, and fillData gives it either the logged-in user's number or the uid set
 * on the fragment. After the list's first layout pass, the gift layout's minimum height is set to
 * the list's height so the single row fills the list.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.ui.sm.LyUserinfoReceiverGiftLayout;

public class LyUserInfoReceiverGiftFragment extends LyUserinfoBaseFragment {
    //用户收到的礼物:
    private LyUserinfoReceiverGiftLayout giftLayout;

    //自适应礼物view布局的高度
    private void genelLayout() {
        giftLayout = new LyUserinfoReceiverGiftLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        giftLayout.setLayoutParams(layoutParams);
    }

    @Override
    public View getItemView() {
        // A new layout replaces the field each time a row view is requested, and fillData works on
        // whichever layout was made last.
        genelLayout();
        return giftLayout;
    }

    @Override
    public void fillData() {
        // isLoginUser is also true when no uid was set, so an empty uid shows the logged-in user's
        // own gifts.
        if (isLoginUser()) {
            giftLayout.setUid(AccountHandler.getInstance().getLoginUser().getAiaiNum());
        } else {
            giftLayout.setUid(uid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //将giftLayout的自适应高度设置为listView的高度。
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                giftLayout.setMinimumHeight(listView.getHeight());
                // Removing the listener after the first pass copies the height only once, so later
                // layouts do not change it.
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
