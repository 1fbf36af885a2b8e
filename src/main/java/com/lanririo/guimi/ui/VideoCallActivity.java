package com.lanririo.guimi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.CallInsufficientBalanceEvent;
import com.lanririo.guimi.huanxin.HXHelper;
import com.lanririo.guimi.presenter.CallStatusPresenter;
import com.lanririo.guimi.service.VideoCallService;
import com.lanririo.guimi.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The video call screen: whom the call is with (extra "username", the chat account), the order
 * number ("order_no") and the end-call button. Opening it starts the call and its status reports;
 * VideoCallSecondActivity opens the same call again while it goes on. Leaving either screen (the
 * back arrow or key) ends the call as the button does, and so does a balance that runs out
 * (CallInsufficientBalanceEvent) while this screen is open.
 */
public class VideoCallActivity extends BaseActionBarActivity {
    private static final int CALL_TYPE_VIDEO = 2;
    /** The chat account of the video call going on. */
    public static String currentUsername;
    public static boolean isComingCall;
    public static boolean isCallEnded;
    /** The status reports of the call going on. */
    static CallStatusPresenter callStatus;

    public static Intent buildIntent(Context context, String targetAiaiNum, String orderNo) {
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("username", HXHelper.toHxUsername(targetAiaiNum));
        intent.putExtra("isComingCall", false);
        intent.putExtra("order_no", orderNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        String username = getIntent().getStringExtra("username");
        boolean comingCall = getIntent().getBooleanExtra("isComingCall", false);
        String orderNo = getIntent().getStringExtra("order_no");
        showCall(this, username, orderNo);
        EventBus.getDefault().register(this);
        if (!VideoCallService.isVideoCall) {
            VideoCallService.isVideoCall = true;
            VideoCallService.callOrderNo = orderNo;
            currentUsername = username;
            isComingCall = comingCall;
            isCallEnded = false;
            VideoCallSecondActivity.isCallConnected = true;
            String caller = comingCall ? username : AccountHandler.getInstance().getLoginUser().getAiaiNum();
            callStatus = new CallStatusPresenter(username, caller, orderNo, CALL_TYPE_VIDEO);
            callStatus.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceRunOut(CallInsufficientBalanceEvent event) {
        endCall();
        finish();
    }

    @Override
    public void onBackPressed() {
        endCall();
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Fills the call screen of either video call activity. */
    static void showCall(BaseActionBarActivity activity, String username, String orderNo) {
        activity.getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        activity.getTitleBar().getTitleText().setText(R.string.video_call_title);
        activity.getTitleBar().getRightButton().setVisibility(View.GONE);
        View.OnClickListener hangUp = v -> {
            endCall();
            activity.finish();
        };
        activity.getTitleBar().getLeftButton().setOnClickListener(hangUp);
        ((TextView) activity.findViewById(R.id.call_user_txt)).setText(
                String.format(activity.getString(R.string.call_with_user), username == null ? "" : username));
        ((TextView) activity.findViewById(R.id.call_order_txt)).setText(
                String.format(activity.getString(R.string.call_order_no), orderNo == null ? "" : orderNo));
        activity.findViewById(R.id.call_end_btn).setOnClickListener(hangUp);
    }

    /** Ends the video call going on. */
    static void endCall() {
        if (callStatus != null) {
            callStatus.end();
            callStatus.stop();
            callStatus = null;
        }
        VideoCallService.isVideoCall = false;
        VideoCallService.callOrderNo = null;
        currentUsername = null;
        isComingCall = false;
        isCallEnded = true;
        VideoCallSecondActivity.isCallEnded = true;
        VideoCallSecondActivity.isCallConnected = false;
    }
}
