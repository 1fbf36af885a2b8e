/*
 * Video player widget that inflates a texture video view, a media controller, a buffering spinner,
 * a cover image and a play icon, wires them together and sets the player options once at
 * construction. setPath takes the video source, its size and a cover URL; it sizes the cover and
 * the whole view to screen width at the video's aspect ratio, loads the cover, sets the source and
 * starts play by clicking the play icon. A tap on the view toggles pause and resume, an error
 * shows a toast and resets the controller, and detaching stops playback.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.sm.SmFrescoUtil;

public class SmPlayerView extends FrameLayout {
    private String videoPath;
    @BindView(R.id.layout_video)
    PLVideoTextureView layoutVideo;
    @BindView(R.id.layout_control)
    MediaController layoutControl;
    @BindView(R.id.dialog_progressbar)
    ProgressBar dialogProgressbar;
    @BindView(R.id.cover_img)
    XAADraweeView coverImg;
    @BindView(R.id.play_icon_flag)
    ImageView playIconFlag;

    private int videoWidth;
    private int videoHeight;


    /**
     * Resolved once, when the class loads; the cacheDir built on it is passed to the player as its
     * cache directory.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String cacheDir = storageRoot + "/PLDroidPlayer";

    public SmPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public SmPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_player, this, true);
        ButterKnife.bind(this);
        initPalyerView();
        // The controller starts in its ready-to-play state, and the spinner stays visible until
        // setPath sizes the view, which hides it.
        layoutControl.readToPlay();
        dialogProgressbar.setVisibility(VISIBLE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmPlayerView);
        // First attribute of the SmPlayerView styleable, defaulting to true when absent, and
        // handed to the controller.
        boolean showMedial = a.getBoolean(0, true);
        layoutControl.setShowMedialControl(showMedial);
        a.recycle();

        // A tap anywhere on the view goes to the controller's doPauseResume.
        setOnClickListener(v -> {
            layoutControl.doPauseResume();
        });
    }

    private void initPalyerView() {
        // The spinner and the cover are handed to the player, and the play icon to the controller,
        // so those objects drive their visibility from here on.
        layoutVideo.setBufferingIndicator(dialogProgressbar);
        layoutVideo.setCoverView(coverImg);
        layoutControl.setLinkPlayImageView(playIconFlag);

        AVOptions mOptions = new AVOptions();
        mOptions.setInteger("timeout", 10 * 1000);
        mOptions.setInteger("mediacodec", 0);
        mOptions.setInteger("live-streaming", 0);
        mOptions.setInteger("log-level", 5);
        mOptions.setString("cache-dir", cacheDir);
        mOptions.setInteger("start-position", 0);
        layoutVideo.setAVOptions(mOptions);

        layoutVideo.setMediaController(layoutControl);
        layoutVideo.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);

        // On any error a short toast appears and the controller returns to its ready-to-play
        // state, so playback can be started again.
        layoutVideo.setOnErrorListener(errorCode -> {
            Toast.makeText(getContext(),getContext().getString(R.string.play_error),Toast.LENGTH_SHORT).show();
            layoutControl.readToPlay();
            return false;
        });

        layoutVideo.setOnCompletionListener(() -> {
            layoutControl.finishPlay();
        });


        // 10001: video rotation changed
        layoutVideo.setOnInfoListener((what, extra) -> {
            if (what == 10001) {
                // A zero or negative extra leaves the orientation untouched.
                if (extra > 0 ){
                    modifyRatotionDegree(extra);
                }
            }
        });
    }

    public void pause() {
        layoutVideo.pause();
        layoutControl.pause();
    }

    public void setPath(String videoPath, float videoWidth, float videoHeight, String coverUrl) {
        ViewGroup.LayoutParams params = coverImg.getLayoutParams();
        // The cover is screen wide and keeps the video's aspect ratio; for example, a 1080 px
        // screen and a 720x1280 video give 1080 * 1280 / 720 = 1920 px high.
        params.width = Tools.getScreenSize(getContext()).x;
        params.height = (int) (params.width * videoHeight / videoWidth);
        coverImg.setLayoutParams(params);
        setPlayerViewParame((int) videoWidth, (int) videoHeight);
        SmFrescoUtil.loadImage(coverImg,coverUrl);

        this.videoPath = videoPath;
        layoutVideo.setVideoPath(videoPath);
        layoutVideo.setLooping(false);
        // Starts playback by simulating a tap on the play icon that the controller was linked to
        // through setLinkPlayImageView.
        playIconFlag.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player when the view leaves the window, so playback does not continue off
        // screen.
        layoutVideo.stopPlayback();
    }

    private void setPlayerViewParame(int videoWidth, int videoHeight) {
        layoutControl.setTotalTime(layoutVideo.getDuration());
        ViewGroup.LayoutParams params = getLayoutParams();
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        dialogProgressbar.setVisibility(GONE);

        // Integer arithmetic multiplies before it divides, so the ratio is not truncated;
        // videoWidth must be non-zero, since integer division by zero throws ArithmeticException.
        params.height = Tools.getScreenSize(getContext()).x * videoHeight / videoWidth;
        params.width = Tools.getScreenSize(getContext()).x;
        setLayoutParams(params);
    }

    private void modifyRatotionDegree(int extra){
        // The change runs later, in a runnable posted to the view's UI thread.
        post(() -> {
            // Only a rotation of 270 is also mirrored; any other value turns mirroring off.
            if (extra == 270){
                layoutVideo.setMirror(true);
            }else {
                layoutVideo.setMirror(false);
            }
            // The display orientation is 360 minus the reported rotation; for example, 90 becomes
            // 270 and 270 becomes 90.
            layoutVideo.setDisplayOrientation(360-extra);
            // The info listener is removed afterwards, so later info events, including further
            // rotation reports, are no longer handled.
            layoutVideo.setOnInfoListener(null);
        });
    }
}
