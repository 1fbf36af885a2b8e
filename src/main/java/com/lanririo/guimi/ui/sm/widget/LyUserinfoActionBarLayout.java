/*
 * Title bar that sits over a collapsing user-profile header. It links to an AppBarLayout, a tab
 * bar and a user-info layout, and reads their heights once after layout. On every app bar offset
 * change it fades its own white background and dark title in, and swaps its icons between a white
 * set and a dark set. It shows either the logged-in account, with an edit button, or another user,
 * with a "more" button that opens an action dialog. Dialog choices start activities or ask
 * HandleUserinfoPresenter to block or unblock, and the presenter reports back through the
 * IUserInfoView callbacks.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.math.MathUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.HandleUserinfoPresenter;
import com.lanririo.guimi.presenter.IView.IUserInfoView;
import com.lanririo.guimi.ui.FeedBackNavigationActivity;
import com.lanririo.guimi.ui.PersonalInfoActivity;
import com.lanririo.guimi.ui.sm.fragment.LyUserHandlerDialog;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.Userinfo;

/**
 * 用户信息 标题栏
 */

public class LyUserinfoActionBarLayout extends FrameLayout implements IUserInfoView, BaseListDataDialogView.OnContentItemClickListener {
    @BindView(R.id.back_img)
    ImageView backImg;

    /**
     * Used only by the back button, which does nothing until setmActivity supplies an activity.
     */
    private Activity activity;
    private float appBarHeight;
    /**
     * Recomputed on each offset change from appBarHeight, tabHeight and the info layout's minimum
     * height.
     */
    private float collapseDistance;//折叠的距离
    private LyUserInfoTabLayout tabLayout;
    /**
     * Stays -1 until the tab bar's first global layout reports its real height.
     */
    private float tabHeight = -1;
    private AppBarLayout appBarLayout;
    private LyBaseUserInfoLayout userinfoLayout;
    private LyUserHandlerDialog handlerDialog;

    /**
     * Null means the profile is the logged-in account (see isLoginUser); only setOtherUserinfo
     * sets it.
     */
    private Userinfo userinfo;
    private HandleUserinfoPresenter presenter;

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    @BindView(R.id.title_txt)
    TextView titleTxt;

    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;

    @BindView(R.id.more_img)
    ImageView moreImg;

    public LyUserinfoActionBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyUserinfoActionBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyUserinfoActionBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @BindView(R.id.edit_txt)
    ImageView editTxt;


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ly_userinfo_action_bar, this, true);
        // Binding must follow the inflate, because it looks up the inflated children;
        // setNomalStyle below needs the bound views.
        ButterKnife.bind(this);

        backImg.setOnClickListener(v -> {
            if (activity != null)
                activity.finish();
        });

        // Starts with the dark icon set; the first offset callback may switch to the white set.
        setNomalStyle();
        setBackgroundResource(R.drawable.ic_ly_userinfo_title_bar_bg);

    }

    public void setLinkUserinfoLayout(LyBaseUserInfoLayout layout) {
        this.userinfoLayout = layout;
    }

    public void setLinkTabBar(LyUserInfoTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // The height is 0 before layout, so it is read on the first global layout and the listener
        // removes itself so it is read only once.
        this.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabHeight = LyUserinfoActionBarLayout.this.tabLayout.getHeight();
                LyUserinfoActionBarLayout.this.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setLinkAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        // The app bar height is captured the same way: once, after its first layout.
        this.appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LyUserinfoActionBarLayout.this.appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                appBarHeight = LyUserinfoActionBarLayout.this.appBarLayout.getHeight();
            }
        });

        this.appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
            // This is recomputed on each callback because the heights arrive asynchronously; it
            // needs setLinkUserinfoLayout and setLinkTabBar to have been called. Example: app bar
            // 600, tab 100, min height 150 gives 350, so any offset of -350 or beyond selects the
            // dark icons.
            collapseDistance = appBarHeight - tabHeight - userinfoLayout.getMinimumHeight();
            setAlphaByScrollDistance(Math.abs(verticalOffset));
            if (Math.abs(verticalOffset) >= Math.abs(collapseDistance)) {
                setNomalStyle();
            } else {
                setTransparentStyle();
            }
        });

    }

    private float calculateAlph(int scrollDistance) {
        // Fraction of one minimum height still left before the collapse point. With
        // collapseDistance 350 and min height 150: scroll 200 gives 1.0, scroll 275 gives 0.5, and
        // scroll 350 or more gives 0 or less.
        return (collapseDistance - scrollDistance) / userinfoLayout.getMinimumHeight();
    }

    private void setAlphaByScrollDistance(int scrollDistance) {
        // Clamped to 0..1, scaled to 0..255 and rounded by the +0.5. Bar opacity is 255 minus this
        // value, so the bar is see-through far from collapse and opaque once it is reached.
        // Example: 0.5 becomes 128, giving background alpha 127.
        int alph = (int) (MathUtils.clamp(calculateAlph(scrollDistance), 0, 1) * 255 + 0.5f);
        int bgCol = Color.argb(255 - alph, 255, 255, 255);
        rootLayout.setBackgroundColor(bgCol);
        int txtCol = Color.argb(255 - alph, 4, 4, 4);
        titleTxt.setTextColor(txtCol);
    }

    private void setTransparentStyle() {
        backImg.setImageResource(R.drawable.ic_white_back);
        moreImg.setImageResource(R.drawable.ic_white_more);
        editTxt.setImageResource(R.drawable.ic_group_info_edit_white);
    }

    private void setNomalStyle() {
        backImg.setImageResource(R.drawable.sm_ic_back);
        moreImg.setImageResource(R.drawable.ic_userinfo_more);
        editTxt.setImageResource(R.drawable.ic_group_info_edit);
    }

    /**
     * The nickname comes from AccountHandler. Edit is shown and "more" is hidden, and userinfo is
     * left unchanged.
     */
    public void setLoginUserInfo() {
        AccountInfo info = AccountHandler.getInstance().getLoginUser();
        titleTxt.setText(info.getNickName());
        moreImg.setOnClickListener(v -> showDialog());
        editTxt.setVisibility(VISIBLE);
        moreImg.setVisibility(GONE);
        editTxt.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
            getContext().startActivity(intent);
        });

    }

    public void setOtherUserinfo(Userinfo userinfo) {
        // Kept for the dialog's choices and for the presenter, which reads it through getUserinfo.
        this.userinfo = userinfo;
        titleTxt.setText(userinfo.getNickName());
        moreImg.setOnClickListener(v -> showDialog());
        editTxt.setVisibility(GONE);
        moreImg.setVisibility(VISIBLE);
    }

    private void showDialog() {
        // The dialog is created once and reused. Its items are rebuilt on every show, so the
        // block/unblock label follows the current getIsBlock value.
        if (handlerDialog == null) {
            handlerDialog = new LyUserHandlerDialog(getContext());
            handlerDialog.setContentItemClickListener(this);
        }
        handlerDialog.setContents(getDialogContens());
        handlerDialog.show();
    }

    private String[] getDialogContens() {
        // The label at index 1 depends on getIsBlock() == 1. Item order must match the positions
        // handled in onContentItemClick.
        if (!isLoginUser())
            return userinfo.getIsBlock() == 1 ? new String[]{"举报", "取消拉黑", "取消"} : new String[]{"举报", "拉黑", "取消"};
        else
            return new String[]{"编辑", "取消"};
    }

    private boolean isLoginUser() {
        return userinfo == null;
    }

    @Override
    public void onContentItemClick(int position) {
        // The dialog is closed first, for every choice.
        handlerDialog.dismiss();
        if (isLoginUser()) {
            switch (position) {
                case 0:
                    Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
                    getContext().startActivity(intent);
                    break;
                case 1:
                    handlerDialog.dismiss();
                    break;
                default:
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    // Index 0 for another user opens the report screen, keyed by the user's
                    // number.
                    getContext().startActivity(FeedBackNavigationActivity.buildReportIntent(getContext(), userinfo.getAiaiNum()));
                    break;
                case 1:
                    // The presenter is created on the first block or unblock request only.
                    initPresenter();
                    // This blocks when the flag is not 1 and unblocks when it is, mirroring the
                    // label chosen in getDialogContens.
                    if (userinfo.getIsBlock() != 1)
                        presenter.block();
                    else
                        presenter.unblock();
                    break;
                case 2:
                    handlerDialog.dismiss();
                default:
                    break;
            }

        }
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new HandleUserinfoPresenter(this);
        }
    }

    @Override
    public void requestSuccess() {
    }

    @Override
    public void requestFail(String data) {
        // The failure text from the presenter is shown as-is in a toast.
        ToastUtil.showToast(getContext(), data);
    }

    @Override
    public Userinfo getUserinfo() {
        return userinfo;
    }

    @Override
    public void doResult(int what) {
        // A fixed toast is shown for result codes 2, 3 and 4; any other code is ignored.
        switch (what) {
            case 2:
                ToastUtil.showToast(getContext(), "拉黑成功");
                break;
            case 3:
                ToastUtil.showToast(getContext(), "取消拉黑成功");
                break;
            case 4:
                ToastUtil.showToast(getContext(), "举报成功");
                break;
            default:
                break;
        }
    }
}
