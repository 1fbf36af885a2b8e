/*
 * Keeps a seek bar and two time labels in step with the player handed in through setMediaPlayer,
 * and shows or hides the linked play icon. While the video plays, a runnable posted on the view
 * refreshes the bar every 500 ms and posts itself again only while playing is true; pause,
 * finishPlay, readToPlay and detaching remove it. The seek bar works on a 0..1000 scale mapped
 * onto the duration. While the user drags, polling leaves the bar alone, and the seek happens only
 * when the finger lifts.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.lanririo.guimi.R;

import java.util.Locale;

/**
 * Control bar of {@link SmPlayerView}: played time, a seek bar and the total time. It also drives
 * the linked play icon, which shows while the video is not playing and toggles play/pause when
 * tapped.
 */
public class MediaController extends FrameLayout implements IMediaController {

    /**
     * Polling period in milliseconds, so the played time moves about twice a second.
     */
    private static final long PROGRESS_INTERVAL = 500;
    /**
     * Bar progress p stands for duration * p / 1000 ms; for example, 250 on a 120000 ms video is
     * 30000 ms.
     */
    private static final int SEEK_MAX = 1000;

    private TextView currentTimeTxt;
    private TextView totalTimeTxt;
    private SeekBar seekBar;
    private ImageView playImageView;
    private MediaPlayerControl player;
    /**
     * When false, show() leaves the bar hidden.
     */
    private boolean showMedialControl = true;
    /**
     * Set between touch start and touch stop on the seek bar; updateProgress returns early while
     * it is set, so polling does not pull the thumb back under the finger.
     */
    private boolean dragging;
    /** True from a play tap until pause, the end or an error; the bar follows the video meanwhile. */
    private boolean playing;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Clearing playing ends the chain at the next tick, even if the callback was not
            // removed.
            if (playing) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaController(@NonNull Context context) {
        this(context, null);
    }

    public MediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_media_controller, this, true);
        currentTimeTxt = findViewById(R.id.current_time_txt);
        totalTimeTxt = findViewById(R.id.total_time_txt);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setMax(SEEK_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Only previews the time under the thumb while dragging, without seeking; for
                    // example, progress 500 of a 90000 ms video shows 00:45.
                    currentTimeTxt.setText(formatTime(player.getDuration() * progress / SEEK_MAX));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (player != null) {
                    // The seek uses the same scale mapping and happens once, on release.
                    player.seekTo(player.getDuration() * bar.getProgress() / SEEK_MAX);
                }
                // dragging was cleared just above, so this refresh goes through and shows the
                // position the player reports.
                updateProgress();
            }
        });
    }

    /**
     * The play icon this controller shows while the video is not playing; tapping it plays or
     * pauses.
     */
    public void setLinkPlayImageView(ImageView imageView) {
        this.playImageView = imageView;
        if (playImageView != null) {
            // Taps do nothing until setMediaPlayer has given a player, because doPauseResume
            // returns early on null.
            playImageView.setOnClickListener(v -> doPauseResume());
        }
    }

    public void setShowMedialControl(boolean show) {
        this.showMedialControl = show;
        // GONE makes the bar take no space.
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Back to the state before playing: play icon shown, nothing played yet.
     */
    public void readToPlay() {
        // Resets only the controls; the player is not touched.
        playing = false;
        removeCallbacks(progressRunnable);
        showPlayIcon(true);
        seekBar.setProgress(0);
        currentTimeTxt.setText(formatTime(0));
    }

    public void setTotalTime(long totalTime) {
        totalTimeTxt.setText(formatTime(totalTime));
    }

    /**
     * Plays when paused, pauses when playing.
     */
    public void doPauseResume() {
        if (player == null) return;
        if (playing) {
            // The player is paused first; pause() then refreshes the bar to the position where it
            // stopped.
            player.pause();
            pause();
        } else {
            player.start();
            playing = true;
            showPlayIcon(false);
            // Removing before posting keeps repeated play taps from starting a second polling
            // chain.
            removeCallbacks(progressRunnable);
            post(progressRunnable);
        }
    }

    /**
     * Shows the paused state; the player itself is paused by the caller.
     */
    public void pause() {
        playing = false;
        removeCallbacks(progressRunnable);
        showPlayIcon(true);
        updateProgress();
    }

    /**
     * The video played to its end: the bar shows the end and the play icon comes back.
     */
    public void finishPlay() {
        playing = false;
        removeCallbacks(progressRunnable);
        showPlayIcon(true);
        // Jumps to the full bar instead of the last polled position, which can lag by up to one
        // interval.
        seekBar.setProgress(SEEK_MAX);
        if (player != null) {
            currentTimeTxt.setText(formatTime(player.getDuration()));
        }
    }

    private void showPlayIcon(boolean show) {
        if (playImageView != null) {
            playImageView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void updateProgress() {
        // Without a player there is nothing to read. During a drag, the thumb shows the user's
        // choice instead.
        if (player == null || dragging) return;
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        // A duration of 0 or less (not known yet) skips the ratio, which avoids dividing by zero;
        // for example, position 30000 of 120000 gives 250.
        if (duration > 0) {
            // position * SEEK_MAX is computed in long, so long videos do not overflow before the
            // cast.
            seekBar.setProgress((int) (position * SEEK_MAX / duration));
            totalTimeTxt.setText(formatTime(duration));
        }
        // A buffer percentage from 0 to 100 maps to 0..1000; for example, 40 gives 400.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * SEEK_MAX / 100);
        currentTimeTxt.setText(formatTime(position));
    }

    private static String formatTime(long millis) {
        // Negative values clamp to 0. Minutes are not capped at 59, so 3725000 ms shows "62:05".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the polling chain once the view leaves the window.
        removeCallbacks(progressRunnable);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void show() {
        // Respects setShowMedialControl(false). When shown, it refreshes at once instead of
        // waiting for the next tick.
        if (showMedialControl) {
            setVisibility(VISIBLE);
            updateProgress();
        }
    }

    @Override
    public void show(int timeout) {
        // The timeout is ignored; the bar stays until hide() is called.
        show();
    }

    @Override
    public void hide() {
        // Hides regardless of showMedialControl.
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void setAnchorView(View view) {
    }
}
