/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.widget.PLVideoTextureView (not served; the
 * real one plays through its own native libraries). A plain renderer on the platform's MediaPlayer
 * and a TextureView: it opens the path at once and renders on the surface once that is ready
 * (an error on opening reaches the listener from the message queue, as a player's errors do),
 * shows the buffering indicator while preparing or buffering, hides the cover view at the first
 * frame, drives the media controller, and reports errors, completion and info through the PLDroid
 * listeners. Only the members the app calls.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private static final String TAG = "PLVideoTextureView";

    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private boolean looping;
    private int bufferPercentage;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio = ASPECT_RATIO_ORIGIN;

    private View bufferingIndicator;
    private View coverView;
    private AVOptions avOptions;
    private IMediaController mediaController;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnInfoListener onInfoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        // Not opaque: until the first frame, what lies behind (the cover, the screen) shows through.
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                } else {
                    openVideo();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                release(true);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(this);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        applyVideoSize();
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setMirror(boolean mirror) {
        textureView.setScaleX(mirror ? -1f : 1f);
    }

    public void setDisplayOrientation(int degree) {
        textureView.setRotation(degree);
        applyVideoSize();
    }

    public void stopPlayback() {
        release(true);
        setBufferingVisible(false);
    }

    private void openVideo() {
        if (videoPath == null) {
            return;
        }
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> onPrepared());
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                applyVideoSize();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (mediaController != null) {
                    mediaController.hide();
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "playback error " + what + "/" + extra + ": " + videoPath);
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                setBufferingVisible(false);
                if (mediaController != null) {
                    mediaController.hide();
                }
                if (onErrorListener != null) {
                    // The code passed on is the platform MediaPlayer's error code, not one of
                    // PLDroid's own error codes. The listener's return value is ignored.
                    onErrorListener.onError(what);
                }
                return true;
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MEDIA_INFO_BUFFERING_START) {
                    setBufferingVisible(true);
                } else if (what == MEDIA_INFO_BUFFERING_END || what == MEDIA_INFO_VIDEO_RENDERING_START) {
                    setBufferingVisible(false);
                }
                if (what == MEDIA_INFO_VIDEO_RENDERING_START && coverView != null) {
                    coverView.setVisibility(GONE);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(what, extra);
                }
                return true;
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            setBufferingVisible(true);
        } catch (Exception e) {
            Log.w(TAG, "unable to open " + videoPath, e);
            release(true);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            setBufferingVisible(false);
            post(() -> {
                if (onErrorListener != null) {
                    onErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
                }
            });
        }
    }

    private void onPrepared() {
        currentState = STATE_PREPARED;
        setBufferingVisible(false);
        // Of the AVOptions, only the start position, in milliseconds, is applied here; the options
        // that steer the PLDroid player's own decoding and timeouts have no effect on MediaPlayer.
        int startPosition = avOptions != null ? avOptions.getInteger("start-position", 0) : 0;
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
        }
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        if (targetState == STATE_PLAYING) {
            start();
        } else if (mediaController != null) {
            mediaController.show();
        }
    }

    private void release(boolean clearTarget) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            bufferPercentage = 0;
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    private void setBufferingVisible(boolean visible) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Sizes the texture inside this view by the aspect-ratio mode. */
    private void applyVideoSize() {
        int width = getWidth();
        int height = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        boolean turned = ((int) textureView.getRotation()) % 180 != 0;
        float videoW = turned ? videoHeight : videoWidth;
        float videoH = turned ? videoWidth : videoHeight;
        float scale;
        switch (aspectRatio) {
            case ASPECT_RATIO_FIT_PARENT:
                scale = Math.min(width / videoW, height / videoH);
                break;
            case ASPECT_RATIO_PAVED_PARENT:
                scale = Math.max(width / videoW, height / videoH);
                break;
            default:
                scale = Math.min(1f, Math.min(width / videoW, height / videoH));
                break;
        }
        int shownW = Math.round(videoW * scale);
        int shownH = Math.round(videoH * scale);
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        lp.width = turned ? shownH : shownW;
        lp.height = turned ? shownW : shownH;
        lp.gravity = Gravity.CENTER;
        textureView.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(this::applyVideoSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            if (currentState == STATE_COMPLETED) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        } else if (mediaPlayer == null && videoPath != null) {
            openVideo();
        }
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }
}
