/*
 * Inflates its own layout into this FrameLayout, binds the views with ButterKnife and fills them
 * from the current login user when built. While attached to a window it is registered on EventBus,
 * and each LyUserinfoChangeEvent refills the same views from the login user on the main thread.
 * Without a login user the views keep what they last showed.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.LyUserinfoChangeEvent;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.sm.widget.InviteCodeText;
import com.lanririo.guimi.ui.sm.widget.SmItemMyFragmentInviteView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The login user's invite panel: the invite code and the invite counts and rewards of the
 * account, shown again each time the account is fetched anew (LyUserinfoChangeEvent).
 */
public class SmLayoutFragmentInveteView extends FrameLayout {
    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.layout_one_level_invite)
    SmItemMyFragmentInviteView layoutOneLevelInvite;
    @BindView(R.id.layout_tow_level_invite)
    SmItemMyFragmentInviteView layoutTowLevelInvite;
    @BindView(R.id.invite_reward_vip_time)
    SmItemMyFragmentInviteView inviteRewardVipTime;
    @BindView(R.id.invite_reward_money)
    SmItemMyFragmentInviteView inviteRewardMoney;
    @BindView(R.id.invite_code_txt)
    InviteCodeText inviteCodeTxt;

    public SmLayoutFragmentInveteView(@NonNull Context context) {
        this(context, null);
    }

    public SmLayoutFragmentInveteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmLayoutFragmentInveteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true puts the layout inside this view, so ButterKnife can find
     * the ids under it. The fill runs at once so the panel is not blank before any event.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_fragment_invite, this, true);
        ButterKnife.bind(this);
        fillAccountInfo(AccountHandler.getInstance().getLoginUser());
    }

    /**
     * Registration lasts only while attached, so a detached panel gets no events and is not kept
     * by EventBus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Main thread mode, because the handler updates views. It reads the login user again instead
     * of the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChange(LyUserinfoChangeEvent event) {
        fillAccountInfo(AccountHandler.getInstance().getLoginUser());
    }

    /**
     * Shows the invite data of the account; nothing changes while there is no login user.
     */
    private void fillAccountInfo(AccountInfo accountInfo) {
        // A null account returns early, leaving the previous values on screen.
        if (accountInfo == null) {
            return;
        }
        // The shown invite code is the account's aiai number.
        inviteCodeTxt.setText(accountInfo.getAiaiNum());
        layoutOneLevelInvite.setContentTxt1(accountInfo.getLevel1Invite());
        layoutTowLevelInvite.setContentTxt1(accountInfo.getLevel2Invite());
        inviteRewardMoney.setContentTxt1(accountInfo.getInviteRewardTotal());
        inviteRewardVipTime.setContentTxt1(accountInfo.getRewardVipMonth());
    }
}
