/*
 * Plays one video feed handed in as a serializable VideoDetail. onCreate sets up the back-title
 * bar, sizes the VideoView to the screen width with a height from the feed's own width and height,
 * points it at the feed's URL and starts it. A tap toggles play and pause, and leaving the screen
 * pauses it.
 */
package com.lanririo.guimi.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.gson.VideoDetail;

/**
 * A video feed (extra "video_detail"): its video at the screen's width, in its own proportions;
 * a tap plays or pauses it.
 */
public class VideoFeedDetailActivity extends BaseActionBarActivity {
    private static final String KEY_VIDEO_DETAIL = "video_detail";
    /**
     * Looked up before any early return in onCreate, so onPause can pause it even when no video
     * was set.
     */
    private VideoView videoView;

    public static Intent buildIntent(Context context, VideoDetail videoDetail) {
        Intent intent = new Intent(context, VideoFeedDetailActivity.class);
        intent.putExtra(KEY_VIDEO_DETAIL, videoDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_feed_detail);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.feed_detail_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        videoView = (VideoView) findViewById(R.id.video_feed_view);
        VideoDetail videoDetail = (VideoDetail) getIntent().getSerializableExtra(KEY_VIDEO_DETAIL);
        // Without a detail or a URL the screen keeps only its title bar and an unsized, empty
        // video view.
        if (videoDetail == null || TextUtils.isEmpty(videoDetail.getVideo_url())) {
            return;
        }
        int width = Tools.getScreenSize(this).x;
        // Keeps the video's proportions with integer maths: a 1080 px screen and a 1280 by 720
        // video give 1080 * 720 / 1280 = 607 px. A missing or zero dimension gives a square.
        int height = videoDetail.getVideo_width() > 0 && videoDetail.getVideo_height() > 0
                ? width * videoDetail.getVideo_height() / videoDetail.getVideo_width() : width;
        videoView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        videoView.setVideoURI(Uri.parse(videoDetail.getVideo_url()));
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
