/*
 * Shows one user's video with their voice and video call offers. onCreate reads the video path,
 * size, thumbnail and both prices from the launching intent, and hides each call option unless the
 * user's matching switch is "1". It then hands the video to SmPlayerView. A tap on either option
 * goes through dial, which keeps the CallInvitePresenter that SmVideoVoiceFragment.dial returns
 * and passes it back in on the next tap.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.sm.fragment.SmVideoVoiceFragment;
import com.lanririo.guimi.ui.sm.widget.SmPlayVideoCallLayout;
import com.lanririo.guimi.ui.sm.widget.SmPlayerView;
import com.lanririo.guimi.vo.Userinfo;

/**
 * Plays a video card's video at the screen's width, with the card user's voice and video call
 * prices below it; a call button takes the user to the call flow.
 */
@Route(path = "/sm/play_video")
public class SmPlayVideoActivity extends BaseActivity {
    private SmPlayerView playerView;
    /**
     * Null when the intent carries no "userinfo"; both call options then stay hidden.
     */
    private Userinfo userinfo;
    private CallInvitePresenter callInvitePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_play_video);
        // The extras are named as SmVideoFeedAdapter names them.
        Intent intent = getIntent();
        userinfo = intent.getParcelableExtra("userinfo");
        playerView = findViewById(R.id.player_view);
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        SmPlayVideoCallLayout voiceCallLayout = findViewById(R.id.voice_call_layout);
        SmPlayVideoCallLayout videoCallLayout = findViewById(R.id.video_call_layout);
        // A missing price extra shows as 0 in the description text.
        voiceCallLayout.setDesc(getString(R.string.voice_call_price, intent.getIntExtra("voicePrcie", 0)));
        videoCallLayout.setDesc(getString(R.string.video_call_price, intent.getIntExtra("videoPrice", 0)));
        voiceCallLayout.setVisibility(userinfo != null && "1".equals(userinfo.getVoiceSwitch()) ? View.VISIBLE : View.GONE);
        videoCallLayout.setVisibility(userinfo != null && "1".equals(userinfo.getVideoSwitch()) ? View.VISIBLE : View.GONE);
        // Type 1 asks for a voice call and type 2 for a video call, matching the layout each
        // listener sits on.
        voiceCallLayout.setOnClickListener(v -> dial(1));
        videoCallLayout.setOnClickListener(v -> dial(2));
        playerView.setPath(intent.getStringExtra("mVideoPath"), intent.getIntExtra("videoWidht", 0),
                intent.getIntExtra("videoHeight", 0), intent.getStringExtra("thumbleImgPath"));
    }

    /**
     * The first tap passes a null presenter; storing the returned one means every later tap hands
     * that same instance back instead of null.
     */
    private void dial(int type) {
        callInvitePresenter = SmVideoVoiceFragment.dial(this, callInvitePresenter, type, userinfo);
    }
}
