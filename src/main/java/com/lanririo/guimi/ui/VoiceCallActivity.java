/*
 * Shows a voice call and keeps its state in VoiceCallService's static fields and one static
 * CallStatusPresenter. The first opening while no voice call is marked fills those fields and
 * starts the presenter. Later openings during the call only fill the screen. endCall is reached
 * from the back arrow, the end button, the back key or a balance event. It ends and stops the
 * presenter, clears the service fields and finishes the screen.
 */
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
import com.lanririo.guimi.service.VoiceCallService;
import com.lanririo.guimi.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The voice call screen: whom the call is with (extra "username", the chat account), the order
 * number ("order_no") and the end-call button. Opening it starts the call's status reports; the
 * button ends the call, as do leaving the screen (the back arrow or key) and a balance that runs
 * out (CallInsufficientBalanceEvent) while the screen is open.
 */
public class VoiceCallActivity extends BaseActionBarActivity {
    /**
     * Passed to CallStatusPresenter as the call type; the video screen passes 2.
     */
    private static final int CALL_TYPE_VOICE = 1;
    /** The status reports of the call going on, shared by every opening of this screen. */
    private static CallStatusPresenter callStatus;

    /**
     * Builds outgoing calls only: isComingCall is always false here, and the target number is
     * turned into the chat account name before it goes in the intent.
     */
    public static Intent buildIntent(Context context, String targetAiaiNum, String orderNo) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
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
        boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        String orderNo = getIntent().getStringExtra("order_no");
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.voice_call_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> endCall());
        ((TextView) findViewById(R.id.call_user_txt)).setText(
                String.format(getString(R.string.call_with_user), username == null ? "" : username));
        ((TextView) findViewById(R.id.call_order_txt)).setText(
                String.format(getString(R.string.call_order_no), orderNo == null ? "" : orderNo));
        findViewById(R.id.call_end_btn).setOnClickListener(v -> endCall());
        EventBus.getDefault().register(this);
        // The service flag keeps a second presenter from starting: if a voice call is already
        // marked, this screen joins it and leaves the running presenter in place.
        if (!VoiceCallService.isVoiceCall) {
            VoiceCallService.isVoiceCall = true;
            VoiceCallService.username = username;
            VoiceCallService.isInComingCall = isComingCall;
            VoiceCallService.callOrderNo = orderNo;
            // The caller is the other side for an incoming call and the logged-in user's number
            // for an outgoing one.
            String caller = isComingCall ? username : AccountHandler.getInstance().getLoginUser().getAiaiNum();
            callStatus = new CallStatusPresenter(username, caller, orderNo, CALL_TYPE_VOICE);
            callStatus.start();
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the event only ends the call while
     * this screen exists; it is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceRunOut(CallInsufficientBalanceEvent event) {
        endCall();
    }

    @Override
    public void onBackPressed() {
        // The super call is skipped because endCall finishes the screen itself after ending the
        // call.
        endCall();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void endCall() {
        // Null after an earlier endCall, so calling it twice ends and stops the presenter only
        // once, while the service fields are cleared each time.
        if (callStatus != null) {
            callStatus.end();
            callStatus.stop();
            callStatus = null;
        }
        VoiceCallService.isVoiceCall = false;
        VoiceCallService.username = null;
        VoiceCallService.isInComingCall = false;
        VoiceCallService.callOrderNo = null;
        finish();
    }
}
