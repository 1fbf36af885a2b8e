/*
 * Runs follow, unfollow, block and unblock requests for the user the view currently shows, each
 * through SmApi with a callback tied to lifecycleManagerFactory. On success each action tells the
 * view it succeeded and passes its own result code (0 follow, 1 unfollow, 2 block, 3 unblock). It
 * then updates the follow or block flag on the same Userinfo object the view returned. Follow,
 * unfollow and block also post a CancelFollowEvent carrying the user's number on the default
 * EventBus; its flag is false only for follow. Every failure just forwards the message to the
 * view.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.CancelFollowEvent;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IUserInfoView;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.BaseNetModel;

import org.greenrobot.eventbus.EventBus;

public class HandleUserinfoPresenter extends BaseNetPresenter {
    final IUserInfoView userInfoView;

    public HandleUserinfoPresenter(final IUserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    /**
     * 关注好友
     */
    public void follow() {
        final Userinfo userinfo = userInfoView.getUserinfo();
        // A blacklisted user (isBlock == 1) cannot be followed: no request is sent, and the view
        // gets a localized error instead.
        if (isBlocked(userinfo)) {
            userInfoView.requestFail(GuimiApplication.getInstance().getString(R.string.dialog_you_must_remove_the_one_from_blacklist_before_follow));
        } else {
            SmApi.getInstance().followOther(userinfo.getAiaiNum(), new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
                @Override
                protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                    userInfoView.requestSuccess();
                    userInfoView.doResult(0);
                    // Changes the Userinfo instance fetched when follow() was called, so the view
                    // sees the new flag only if it still holds that object.
                    userinfo.setIsFollow(1);
                    EventBus.getDefault().post(new CancelFollowEvent(userinfo.getAiaiNum(), false));
                }

                @Override
                protected void onRealNetRequestFail(String msg) {
                    userInfoView.requestFail(msg);
                }
            });
        }
    }

    /**
     * 取消关注
     */
    public void unfollow() {
        final Userinfo userinfo = userInfoView.getUserinfo();
        SmApi.getInstance().unFollowOther(userinfo.getAiaiNum(), new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                userInfoView.requestSuccess();
                userInfoView.doResult(1);
                userinfo.setIsFollow(0);
                EventBus.getDefault().post(new CancelFollowEvent(userinfo.getAiaiNum(), true));
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                userInfoView.requestFail(msg);
            }
        });
    }

    /**
     * 加入黑名单
     */
    public void block() {
        final Userinfo userinfo = userInfoView.getUserinfo();
        SmApi.getInstance().blockOther(userinfo.getAiaiNum(), new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                userInfoView.requestSuccess();
                userInfoView.doResult(2);
                userinfo.setIsBlock(1);
                // Blocking posts the same true flag that unfollow posts.
                EventBus.getDefault().post(new CancelFollowEvent(userinfo.getAiaiNum(), true));
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                userInfoView.requestFail(msg);
            }
        });
    }

    /**
     * 取消黑名单
     */
    public void unblock() {
        final Userinfo userinfo = userInfoView.getUserinfo();
        SmApi.getInstance().unBlockOther(userinfo.getAiaiNum(), new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                userInfoView.requestSuccess();
                userInfoView.doResult(3);
                // Unblock is the only action that posts no CancelFollowEvent.
                userinfo.setIsBlock(0);
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                userInfoView.requestFail(msg);
            }
        });
    }

    private boolean isBlocked(Userinfo info) {
        boolean ret = false;
        // Only the value 1 counts as blocked; 0 or any other value does not.
        if (info.getIsBlock() == 1)
            ret = true;
        return ret;
    }

    public boolean isFollowed(Userinfo userinfo) {
        boolean bFollow = false;
        // As with blocking, only 1 counts as followed.
        if (userinfo.getIsFollow() == 1) {
            bFollow = true;
        }
        return bFollow;
    }
}
