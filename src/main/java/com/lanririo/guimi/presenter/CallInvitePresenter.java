/*
 * Starts outgoing voice (type 1) or video (type 2) calls to one target user from an activity. It
 * checks VIP permission, optionally shows a per-minute price and a balance check, and refuses or
 * reopens the screen when a call is already running. It then asks ApplyPlayPresenter for an order
 * and opens the call screen when the order succeeds. The progress dialog links the request to its
 * result, because the call screen opens only while that dialog is still showing. Call state is
 * read from static flags on the call services and activities, and this class resets the video
 * flags before a new video call.
 */
package com.lanririo.guimi.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.aifuns.forever.connect.presenter.ApplyPlayCallback;
import com.aifuns.forever.connect.presenter.ApplyPlayPresenter;
import com.hyphenate.chat.EMClient;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.CallInsufficientBalanceEvent;
import com.lanririo.guimi.globalmsg.FloatWindowUtil;
import com.lanririo.guimi.huanxin.HXHelper;
import com.lanririo.guimi.service.VideoCallService;
import com.lanririo.guimi.service.VoiceCallService;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.RechargeCenterActivity;
import com.lanririo.guimi.ui.VideoCallActivity;
import com.lanririo.guimi.ui.VideoCallSecondActivity;
import com.lanririo.guimi.ui.VoiceCallActivity;
import com.lanririo.guimi.ui.sm.dialog.SmCustomizeDialog;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.widget.XAAProgressDialog;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.Userinfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CallInvitePresenter implements ApplyPlayCallback, BaseActivity.OnFinishListener {
    private final BaseActivity activity;
    private final String selfAiaiNum;
    private ApplyPlayPresenter applyPlayPresenter;
    private String targetAiaiNum;
    private int callType;
    private XAAProgressDialog progressDialog;
    private SmCertificationUtil certificationUtil;
    private SmCustomizeDialog callTipDialog;
    private SmCustomizeDialog insufficientBalanceDialog;

    public CallInvitePresenter(BaseActivity activity, String targetAiaiNum) {
        this.activity = activity;
        // Registering as finish listener makes the activity's finish reach onActivityFinish, which
        // cancels a pending apply.
        activity.setFinishListener(this);
        this.targetAiaiNum = targetAiaiNum;
        // Captured once; onBalanceNotEnough compares it with the current login user, so callbacks
        // arriving after an account change are ignored.
        selfAiaiNum = AccountHandler.getInstance().getLoginUser().getAiaiNum();
        applyPlayPresenter = new ApplyPlayPresenter(this);
    }

    public void setTargetAiaiNum(String targetAiaiNum) {
        this.targetAiaiNum = targetAiaiNum;
    }

    public void startCall(int callType) {
        this.callType = callType;
        if(null == certificationUtil) {
            certificationUtil = new SmCertificationUtil(activity);
        }
        // Without VIP permission the call is not started at all.
        if(certificationUtil.checkVipPermmision()) {
            switch (callType) {
                case 1:
                    // A false result means another call is active and a toast or the existing call
                    // screen was shown instead, so no new request is made.
                    if (!tryStartVoiceCall()) return;
                    break;
                case 2:
                    if (!tryStartVideoCall()) return;
                    // The static video flags are reset so the new call screens do not see the
                    // ended or connected state of an earlier call.
                    VideoCallActivity.isCallEnded = false;
                    VideoCallSecondActivity.isCallEnded = false;
                    VideoCallSecondActivity.isCallConnected = false;
                    break;
            }
            // Call types other than 1 or 2 skip both checks and still go to apply.
            showProgress();
            applyPlayPresenter.apply(targetAiaiNum, selfAiaiNum, callType);
        }
    }

    public void dialCallWithPrice(int type, Userinfo remoteUser) {
        // Only a male user (gender 1) calling a female user (gender 0) sees the price prompt and
        // balance check; every other pairing calls straight away.
        if(isMaleCallingFemale(remoteUser)) {
            int price = type == 1 ? remoteUser.getVoiceCallPrice() : remoteUser.getVideoCallPrice();
            if(null == callTipDialog) {
                callTipDialog = new SmCustomizeDialog.Builder(activity)
                        .title("通话提醒")
                        .content(String.format(Locale.getDefault(),"对方将收取%d粥/分钟的费用", price))
                        .leftBtnStr("取消")
                        .rightBtnStr("拨打")
                        .rightBtnClickListener(() -> checkBalanceAndCall(type, remoteUser))
                        .build();
            }
            callTipDialog.show();
            // Clearing the field after show makes the next call build a fresh dialog, so its text
            // and button action use that call's type and user.
            callTipDialog = null;
        } else {
            startCall(type);
        }
    }

    private boolean isMaleCallingFemale(Userinfo remoteUser) {
        return AccountHandler.getInstance().getLoginUser().getGender() == 1 && remoteUser.getGender() == 0;
    }

    private void checkBalanceAndCall(int type, Userinfo remoteUser) {
        int balance = 0;
        try {
            // This counts whole minutes affordable: 50 coins at price 20 gives 2 and the call
            // proceeds, while 15 coins at price 20 gives 0 and the recharge dialog appears.
            balance = AccountHandler.getInstance().getLoginUser().getAiaiCoins()
                    / (type == 1 ? remoteUser.getVoiceCallPrice() : remoteUser.getVideoCallPrice());
        } catch (ArithmeticException freeCall){
            // A price of zero: the call is free, so any balance covers it.
            balance = 1;
        } catch (Exception ignore){

        }
        // Any exception other than the zero-price one leaves the count at 0, so the recharge
        // dialog is shown.
        if(balance < 1) {
            int price = type == 1 ? remoteUser.getVoiceCallPrice() : remoteUser.getVideoCallPrice();
            if(null == insufficientBalanceDialog){
                insufficientBalanceDialog = new SmCustomizeDialog.Builder(activity)
                        .title("余额不足")
                        .content(String.format(Locale.getDefault(),"对方将收取%d粥/分钟的费用,\n您的余额不足，请充值！", price))
                        .leftBtnStr("取消")
                        .rightBtnStr("充值")
                        .rightBtnClickListener(() -> {
                            if(null != activity){
                                // Opens the recharge screen tagged with the "call" source.
                                activity.startActivity(RechargeCenterActivity.buildIntent(activity, "call"));
                            }
                        })
                        .build();
            }
            insufficientBalanceDialog.show();
            // Cleared for the same reason as the price dialog, so a later shortage shows the
            // current price.
            insufficientBalanceDialog = null;
        } else {
            startCall(type);
        }
    }

    /**
     * Returns true only when no call is active. Otherwise it handles the case itself and returns
     * false: it either shows a toast or, for a voice call already with this target, reopens that
     * call's screen with its stored order number.
     */
    private boolean tryStartVoiceCall() {
        if (VideoCallService.isVideoCall) {
            ToastUtil.showToast(activity, "您正在视频通话");
        } else if (VoiceCallService.isVoiceCall) {
            // Compares the Hyphenate user name derived from the target number with the user of the
            // running voice call.
            if (VoiceCallService.username.equals(HXHelper.toHxUsername(targetAiaiNum))) {
                // Reopening needs a live chat-server connection; without it, only a toast is
                // shown.
                if (!EMClient.getInstance().isConnected()) {
                    ToastUtil.showToast(activity, activity.getString(R.string.not_connect_to_server));
                    return false;
                } else {
                    Intent callIntent = new Intent(activity, VoiceCallActivity.class);
                    callIntent.putExtra("username", VoiceCallService.username);
                    callIntent.putExtra("isComingCall", VoiceCallService.isInComingCall);
                    if (StringUtils.isNotEmpty(VoiceCallService.callOrderNo)) {
                        callIntent.putExtra("order_no", VoiceCallService.callOrderNo);
                    }
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(callIntent);
                    return false;
                }
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.voice_call_errror_tips_1));
                return false;
            }
        } else {
            return true;
        }
        // Reached only after the toast about an ongoing video call.
        return false;
    }

    /**
     * The video counterpart of the voice check: true only when no call runs, and a video call
     * already with this target is reopened through VideoCallSecondActivity.
     */
    private boolean tryStartVideoCall() {
        if (VoiceCallService.isVoiceCall) {
            ToastUtil.showToast(activity, "您正在语音通话");
        } else if (VideoCallService.isVideoCall) {
            //准备做视频通话
            if (HXHelper.toHxUsername(targetAiaiNum).equals(VideoCallActivity.currentUsername)) {
                if (!EMClient.getInstance().isConnected()) {
                    ToastUtil.showToast(activity, activity.getString(R.string.not_connect_to_server));
                    return false;
                } else {
                    Intent callIntent = new Intent(activity, VideoCallSecondActivity.class);
                    callIntent.putExtra("username", VideoCallActivity.currentUsername);
                    callIntent.putExtra("isComingCall", VideoCallActivity.isComingCall);
                    if (StringUtils.isNotEmpty(VideoCallService.callOrderNo)) {
                        callIntent.putExtra("order_no", VideoCallService.callOrderNo);
                    }
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With the floating call window showing, the screen opens at once. Otherwise a
                    // progress dialog covers a wait of Define.VIDEO_CALL_START_DELAY, after which
                    // the screen opens from the application context, which the NEW_TASK flag
                    // allows.
                    if(FloatWindowUtil.isFloatWindowShowing){
                        activity.startActivity(callIntent);
                    } else {
                        showProgress();
                        activity.getWindow().getDecorView().postDelayed(() -> {
                            dismissProgress();
                            GuimiApplication.getInstance().startActivity(callIntent);
                        }, Define.VIDEO_CALL_START_DELAY);
                    }
                    return false;
                }
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.call_errror_tips_2));
                return false;
            }
        } else {
            return true;
        }
        // Reached only after the toast about an ongoing voice call.
        return false;
    }

    public void cancelApply() {
        applyPlayPresenter.cancel();
    }

    private void showProgress(){
        if(null == progressDialog){
            progressDialog = new XAAProgressDialog(activity);
        }
        progressDialog.show();
    }

    private void dismissProgress(){
        if(null != progressDialog){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onApplyFail(int type, String errorMsg) {
        dismissProgress();
        // Posting to the decor view puts the toast on the UI thread, whatever thread delivered the
        // failure.
        activity.getWindow().getDecorView().post(() -> ToastUtil.showToast(activity, errorMsg));
    }

    @Override
    public void onApplyFinish() {
        dismissProgress();
    }

    @Override
    public void onApplySuccess(String orderNO) {
        // The call screen opens only while the progress dialog is still up; if onApplyFinish or
        // onApplyFail has already dismissed it, a later success starts nothing.
        if(null != progressDialog && progressDialog.isShowing()){
            switch (callType){
                // The order number from the apply reply is passed on to the call screen.
                case 1: activity.startActivity(VoiceCallActivity.buildIntent(activity, targetAiaiNum, orderNO));
                    break;
                case 2: activity.startActivity(VideoCallActivity.buildIntent(activity, targetAiaiNum, orderNO));
                    break;
            }
        }
    }

    @Override
    public void onBalanceNotEnough(String message) {
        // Acts only while a call is in progress and the logged-in account is still the one
        // captured at construction.
        if(VoiceCallService.isVoiceCall || VideoCallService.isVideoCall){
            if(AccountHandler.getInstance().getLoginUser().getAiaiNum().equals(selfAiaiNum)){
                Map<String, Object> map = new HashMap<>();
                map.put("msg", message);
                ARoutUtil.navigate("/sm/insufficient_balance", map);
            }
        }
    }

    @Override
    public void onBalanceRunOut(String msg) {
        if(VoiceCallService.isVoiceCall || VideoCallService.isVideoCall){
            // For each active call type, this posts CallInsufficientBalanceEvent and, when the
            // message is non-empty, a toast on the UI thread using the application context.
            if(VoiceCallService.isVoiceCall){
                EventBus.getDefault().post(new CallInsufficientBalanceEvent());
                if(!TextUtils.isEmpty(msg)){
                    activity.getWindow().getDecorView().post(() -> ToastUtil.showToast(GuimiApplication.getInstance(), msg));
                }
            }
            if(VideoCallService.isVideoCall){
                EventBus.getDefault().post(new CallInsufficientBalanceEvent());
                if(!TextUtils.isEmpty(msg)){
                    activity.getWindow().getDecorView().post(() -> ToastUtil.showToast(GuimiApplication.getInstance(), msg));
                }
            }
        }
    }

    @Override
    public void onActivityFinish(){
        // Cancels the pending apply when the host activity finishes.
        cancelApply();
    }
}
