/*
 * Invite summary panel for the logged-in user. The constructor fetches the account before init.
 * init then inflates and binds the layout and fills the invite code, the two invite counts and the
 * reward totals from that account. The get button is enabled only when the reward total, parsed as
 * a number, is positive, and tapping it navigates to the "/sm/extract" route.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.util.ARoutUtil;

public class SmLayoutInviteVIew extends FrameLayout{
    @BindView(R.id.invite_code_txt)
    InviteCodeText inviteCodeTxt;
    @BindView(R.id.layout_one_level_invite)
    SmItemMyFragmentInviteView layoutOneLevelInvite;
    @BindView(R.id.layout_tow_level_invite)
    SmItemMyFragmentInviteView layoutTowLevelInvite;
    @BindView(R.id.invite_reward_vip_time)
    SmItemMyFragmentInviteView inviteRewardVipTime;
    @BindView(R.id.invite_reward_money)
    SmItemMyFragmentInviteView inviteRewardMoney;
    @BindView(R.id.get_btn)
    TextView getBtn;

    private AccountInfo accountInfo;

    public SmLayoutInviteVIew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Has to be fetched before init, because init reads every field it shows from this
        // account.
        accountInfo= AccountHandler.getInstance().getLoginUser();
        init();
    }

    public SmLayoutInviteVIew(@NonNull Context context) {
        this(context,null);
    }

    public SmLayoutInviteVIew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_invite_code,this,true);
        ButterKnife.bind(this);
        inviteCodeTxt.setText(accountInfo.getAiaiNum());
        layoutOneLevelInvite.setContentTxt1(accountInfo.getLevel1Invite());
        layoutTowLevelInvite.setContentTxt1(accountInfo.getLevel2Invite());
        inviteRewardMoney.setContentTxt1(accountInfo.getInviteRewardTotal());
        inviteRewardVipTime.setContentTxt1(accountInfo.getRewardVipMonth());
        // The total is parsed as a double; for example, "0.00" leaves the button disabled and
        // "12.5" enables it.
        getBtn.setEnabled(Double.valueOf(accountInfo.getInviteRewardTotal())>0);
    }

    /**
     * The click is wired by the view binding, which routes the get button's clicks here.
     */
    @OnClick(R.id.get_btn)
    public void onViewClicked() {
        ARoutUtil.navigate("/sm/extract");
    }
}
