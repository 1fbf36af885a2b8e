/*
 * Profile screen for one user, opened by the "/ly/userinfo" route or by buildSimpleIntent. The uid
 * comes from the "uid" extra, or else from a Userinfo stored under KEY_USERINFO. An empty uid, or
 * one equal to the logged-in user's aiaiNum, shows the login user, whose layouts fill themselves
 * in onResume. Any other uid inflates the call bar and loads the profile through
 * OtherUserinfoPresenter; handleUserinfo then passes the loaded Userinfo to the header layouts,
 * photo wall, call bar and first tab. A ViewPager holds three fragment tabs, and EventBus events
 * update the follow state and the photo wall.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.CancelFollowEvent;
import com.lanririo.guimi.event.sm.LyUserinfoChangeEvent;
import com.lanririo.guimi.presenter.IView.IOtherUserinfoView;
import com.lanririo.guimi.presenter.OtherUserinfoPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.fragment.LyExtralInfoUserinfoFragment;
import com.lanririo.guimi.ui.sm.fragment.LyNewUserInfoReceiverGiftFragment;
import com.lanririo.guimi.ui.sm.fragment.LyUserFeedsListFragment;
import com.lanririo.guimi.ui.sm.fragment.LyUserInfoReceiverGiftFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.LyBaseUserInfoLayout;
import com.lanririo.guimi.ui.sm.widget.LyPhotoWallLayout;
import com.lanririo.guimi.ui.sm.widget.LyUserInfoTabLayout;
import com.lanririo.guimi.ui.sm.widget.LyUserinfoActionBarLayout;
import com.lanririo.guimi.ui.sm.widget.LyUserinfoCallLayout;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ly/userinfo")
public class LyUserinfoActivity extends BaseActivity implements IOtherUserinfoView {

    /**
     * Extra holding a Userinfo whose aiaiNum is the user to show, when no "uid" extra is given.
     */
    public static final String KEY_USERINFO = "userinfo";

    /**
     * Opens the profile of the user with this uid.
     */
    public static Intent buildSimpleIntent(Context context, String uid) {
        Intent intent = new Intent(context, LyUserinfoActivity.class);
        intent.putExtra("uid", uid);
        return intent;
    }

    @BindView(R.id.wall_layout)
    LyPhotoWallLayout wallLayout;

    @BindView(R.id.action_bar_layout)
    LyUserinfoActionBarLayout actionBarLayout;

    @BindView(R.id.base_info_layout)
    LyBaseUserInfoLayout baseInfoLayout;

    @BindView(R.id.root_tag_layout)
    LyUserInfoTabLayout tagLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.call_layout_view_stub)
    ViewStub callLayoutViewStub;

    private LyUserinfoCallLayout callLayout;

    @Autowired
    public String uid;

    private OtherUserinfoPresenter presenter;

    private List<BaseFragment> fragments = new ArrayList<>();

    private LyExtralInfoUserinfoFragment extralInfoFragment = new LyExtralInfoUserinfoFragment();

    private LyUserInfoReceiverGiftFragment receiverGiftFragment = new LyUserInfoReceiverGiftFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        Tools.prepareActivityWindow(this);
        ARouter.getInstance().inject(this);
        // The fallback applies only when no "uid" extra was injected; a value under KEY_USERINFO
        // that is not a Userinfo is ignored.
        Object userinfoExtra = getIntent().getExtras() != null ? getIntent().getExtras().get(KEY_USERINFO) : null;
        if (TextUtils.isEmpty(uid) && userinfoExtra instanceof Userinfo) {
            uid = ((Userinfo) userinfoExtra).getAiaiNum();
        }
        // Views are bound only after uid is final, because init hands it to every fragment.
        setContentView(R.layout.ly_activity_userinfo);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        LyNewUserInfoReceiverGiftFragment giftFragment = LyNewUserInfoReceiverGiftFragment.getInstance(uid);
        LyUserFeedsListFragment userFeedsListFragment = LyUserFeedsListFragment.newInstance(uid);
        // Tab order is extra info, feeds, then received gifts; the pager adapter serves this list
        // by position.
        fragments.add(extralInfoFragment);
        fragments.add(userFeedsListFragment);
        fragments.add(giftFragment);
        extralInfoFragment.setUid(uid);
        receiverGiftFragment.setUid(uid);
        actionBarLayout.setLinkAppBarLayout(appBarLayout);
        actionBarLayout.setLinkTabBar(tagLayout);
        actionBarLayout.setLinkUserinfoLayout(baseInfoLayout);
        actionBarLayout.setmActivity(this);
        tagLayout.setViewPager(viewpager);
        viewpager.setAdapter(new InnerViewPageAdapter(getSupportFragmentManager()));
        // A limit of 3 keeps up to three pages on each side alive, so none of the three tabs is
        // destroyed when switching.
        viewpager.setOffscreenPageLimit(3);
        // callLayout is created only here, so it stays null for the login user.
        if(!isLoginUser()){
            inflateCallLayout();
        }else{
            wallLayout.setLoginUserData();
        }
        getUserinfo();
    }

    private void inflateCallLayout(){
        callLayout = (LyUserinfoCallLayout) callLayoutViewStub.inflate();
        callLayout.setLinkActivity(this);
    }

    private void getUserinfo() {
        // The login user's profile is not fetched; onResume fills it instead.
        if (!isLoginUser()) {
            if (presenter == null) {
                presenter = new OtherUserinfoPresenter(this);
            }
            showSmDialog();
            presenter.loadUserinfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoginUser()) {
            setLoginUserInfo();
        }
    }

    private void setLoginUserInfo() {
        actionBarLayout.setLoginUserInfo();
        baseInfoLayout.setLoginUserInfo();
    }

    private boolean isLoginUser() {
        // An empty uid counts as the login user, so opening the route with no extras shows the
        // user's own profile.
        return TextUtils.isEmpty(uid) || uid.equals(AccountHandler.getInstance().getLoginUser().getAiaiNum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public Context getProxyContext() {
        return this;
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String errorMsg) {
        hideDialog();
        SmUITool.showActivityErrorMsg(this, errorMsg);
    }

    @Override
    public void handleUserinfo(Userinfo userinfo) {
        extralInfoFragment.setUserInfo(userinfo);
        actionBarLayout.setOtherUserinfo(userinfo);
        baseInfoLayout.setUserinfo(userinfo);
        wallLayout.setOtherUserData(userinfo);
        // callLayout exists only for another user's profile, which is also the only case that
        // creates the presenter.
        callLayout.setUserinfo(userinfo);
    }

    @Subscribe
    public void getUnFollowEvent(CancelFollowEvent event) {
        // Ignores follows, and unfollows or blocks of other users.
        if (event.isCancel && event.aiaiNum.equals(uid)) {
            baseInfoLayout.unFollowSuccessful();
        }
    }

    @Subscribe
    public void getLoginAccountInfoChangeEvent(LyUserinfoChangeEvent event) {
        // Any change to the login account refreshes the photo wall, whichever profile is shown.
        wallLayout.onResume();
    }

    /**
     * Reads the shared fragments list, so tabs must be added before setAdapter, as init does.
     */
    private class InnerViewPageAdapter extends FragmentStatePagerAdapter{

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
