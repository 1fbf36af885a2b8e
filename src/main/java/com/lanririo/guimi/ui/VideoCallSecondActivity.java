package com.lanririo.guimi.ui;

import android.os.Bundle;

import com.lanririo.guimi.R;

/**
 * The video call going on, opened again (extras "username", "isComingCall", "order_no"): whom it
 * is with, its order number and the end-call button; leaving it ends the call as the button does.
 */
public class VideoCallSecondActivity extends BaseActionBarActivity {
    public static boolean isCallEnded;
    public static boolean isCallConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        VideoCallActivity.showCall(this, getIntent().getStringExtra("username"),
                getIntent().getStringExtra("order_no"));
    }

    @Override
    public void onBackPressed() {
        VideoCallActivity.endCall();
        finish();
    }
}
