/*
 * Shows a user's header card (avatar, name, age and constellation, worth, tags and follower
 * count), either for the logged-in account via setLoginUserInfo or for another user via
 * setUserinfo. Only setUserinfo stores a Userinfo, and while that field is null, clicks on the
 * follow icon or count do nothing. A click lazily creates a HandleUserinfoPresenter bound to this
 * view, which follows or unfollows the stored user and reports back through the IUserInfoView
 * callbacks. followSuccessful (reached through doResult with 0) and unFollowSuccessful then update
 * the icon, colour and count locally.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.HandleUserinfoPresenter;
import com.lanririo.guimi.presenter.IView.IUserInfoView;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.widget.ComDialog;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;

public class LyBaseUserInfoLayout extends FrameLayout implements IUserInfoView {
    @BindView(R.id.avatar_layout)
    XAADraweeView avatarLayout;
    @BindView(R.id.name_txt)
    TextView      nameTxt;
    @BindView(R.id.tag_layout)
    SmPersonTagView tagLayout;
    @BindView(R.id.ageConstellationTxt)
    TextView        ageConstellationTxt;
    @BindView(R.id.worth_layout)
    SmPersonWorthView worthLayout;
    @BindView(R.id.attention_image)
    ImageView         attentionImage;
    @BindView(R.id.num_layout)
    TextView          numLayout;

    /**
     * Created on the first handled click, not in the constructor, and kept for later clicks.
     */
    private HandleUserinfoPresenter presenter;
    private Userinfo                userinfo;

    public LyBaseUserInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyBaseUserInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyBaseUserInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_base_user_info, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Reads the current account from AccountHandler but does not set userinfo, so clicks stay
     * inert in this mode and the icon is the fixed attention-count drawable.
     */
    public void setLoginUserInfo() {
        AccountInfo       loginUser = AccountHandler.getInstance().getLoginUser();
        avatarLayout.setImageURI(loginUser.getAvartarUrl());
        SmCertificationUtil.setSmVip(avatarLayout, loginUser.getAppellationId());
        nameTxt.setText(loginUser.getNickName());
        // When the account has no stored constellation, it is derived from the birthday instead.
        String constellation = !TextUtils.isEmpty(loginUser.getConstellation()) ? loginUser.getConstellation() : Tools.getConstellation(loginUser.getBirthDay());
        ageConstellationTxt.setText(String.format(getResources().getString(R.string.age_constellation), loginUser.getAge(), constellation));
        worthLayout.setValueByUserinfo(loginUser);
        attentionImage.setImageResource(R.drawable.ly_ic_attention_num);
        numLayout.setTextColor(Color.parseColor("#FF040404"));
        numLayout.setText(loginUser.getFollowNum());

        tagLayout.setTagData(loginUser);
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
        avatarLayout.setImageURI(userinfo.getAvartarUrl());
        SmCertificationUtil.setSmVip(avatarLayout, userinfo.getAppellation_id());
        nameTxt.setText(userinfo.getNickName());
        ageConstellationTxt.setText(String.format(getResources().getString(R.string.age_constellation), String.valueOf(userinfo.getAge()), userinfo.getConstellation()));
        worthLayout.setValueByUserinfo(userinfo);
        // An isFollow value of 1 means already followed, which gets the followed icon and the
        // highlight colour; any other value shows the not-followed icon.
        if (isAttention(userinfo)) {//已关注
            attentionImage.setImageResource(R.drawable.ly_ic_has_attention);
            numLayout.setTextColor(Color.parseColor("#FFFF486E"));
        } else {
            attentionImage.setImageResource(R.drawable.ly_ic_not_attention);
            numLayout.setTextColor(Color.parseColor("#FF040404"));
        }
        numLayout.setText(userinfo.getFollowNum());
        tagLayout.setTagData(userinfo);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new HandleUserinfoPresenter(this);
        }
    }

    private boolean isAttention(Userinfo userinfo) {
        return userinfo.getIsFollow() == 1;
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public void requestFail(String msg) {
        // Failures are shown in a single-button dialog with an empty title.
        new ComDialog(getContext(), "", msg, ComDialog.TYPE_SINGLE_BUTTON, false).show();
    }

    @Override
    public Userinfo getUserinfo() {
        return userinfo;
    }

    @Override
    public void doResult(int msgResult) {
        // Only result 0 is handled; other codes are ignored.
        switch (msgResult) {
            case 0://关注成功
                followSuccessful();
                break;

        }
    }

    private void followSuccessful() {
        attentionImage.setImageResource(R.drawable.ly_ic_has_attention);
        numLayout.setTextColor(Color.parseColor("#FFFF486E"));
        try {
            // The follower count is kept as a string; for example "12" becomes 13 and is written
            // back to userinfo and to the label. If it does not parse, an empty or null count
            // displays "1" without updating userinfo, and other unparsable text is left as it is.
            int num = Integer.valueOf(userinfo.getFollowNum()) + 1;
            userinfo.setFollowNum(String.valueOf(num));
            numLayout.setText(String.valueOf(num));
        } catch (NumberFormatException e) {
            if (TextUtils.isEmpty(userinfo.getFollowNum())) {
                numLayout.setText("1");
            }
        }
    }

    public void unFollowSuccessful() {
        attentionImage.setImageResource(R.drawable.ly_ic_not_attention);
        numLayout.setTextColor(Color.parseColor("#FF040404"));
        try {
            // The stored count is decremented without a floor while the label is clamped to at
            // least 0; for example "0" stores "-1" and shows 0. An unparsable count leaves both
            // unchanged.
            int num = Integer.valueOf(userinfo.getFollowNum()) - 1;
            userinfo.setFollowNum(String.valueOf(num));
            numLayout.setText(String.valueOf(MathUtils.clamp(num, 0, Integer.MAX_VALUE)));
        } catch (NumberFormatException e) {
        }
    }

    @OnClick({R.id.attention_image, R.id.num_layout})
    public void onViewClicked(View view) {

        // A null userinfo (login-user mode or before setUserinfo) makes the click a no-op, so the
        // presenter is never handed a null user.
        if (isLoginUser()) {
            return;
        }
        switch (view.getId()) {

            case R.id.attention_image:
            case R.id.num_layout:
                initPresenter();
                // The presenter judges the current follow state from the stored user, so each tap
                // toggles between unfollow and follow.
                if (presenter.isFollowed(userinfo)) {
                    presenter.unfollow();
                } else {
                    //点击关注按钮
                    presenter.follow();
                }
                break;
        }
    }

    private boolean isLoginUser() {
        return userinfo == null;
    }
}
