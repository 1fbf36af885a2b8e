package com.lanririo.guimi.util.sm;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import java.io.IOException;

/**
 * Plays one voice clip at a time through the platform's media player. The row that started the
 * clip hands over its views: the spinner shows while the clip loads, the flag is checked and the
 * progress view selected while it plays.
 */
public class SmVoicePlayManager {
    private static final SmVoicePlayManager INSTANCE = new SmVoicePlayManager();

    private MediaPlayer player;
    private String currentUrl;
    private boolean prepared;
    private View progressView;
    private CheckBox flagView;
    private ProgressBar progressBar;

    public static SmVoicePlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the clip at url. The clip already loaded and paused resumes; any other clip stops
     * the current one and starts loading.
     */
    public void play(String url, View progressView, CheckBox flagView, ProgressBar progressBar) throws IOException {
        if (player != null && prepared && url != null && url.equals(currentUrl) && !player.isPlaying()) {
            bindViews(progressView, flagView, progressBar);
            player.start();
            showPlaying(true);
            return;
        }
        stop();
        bindViews(progressView, flagView, progressBar);
        currentUrl = url;
        prepared = false;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            prepared = true;
            showLoading(false);
            p.start();
            showPlaying(true);
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) stop();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) stop();
            return true;
        });
        try {
            mp.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            stop();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        showLoading(true);
        mp.prepareAsync();
    }

    /** Pauses the clip; play with the same URL resumes it. */
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        showPlaying(false);
    }

    /** Stops and releases the clip. */
    public void stop() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        currentUrl = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mp.release();
        }
        showLoading(false);
        showPlaying(false);
        progressView = null;
        flagView = null;
        progressBar = null;
    }

    /** The URL of the clip loaded or playing; null when none. */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    private void bindViews(View progressView, CheckBox flagView, ProgressBar progressBar) {
        this.progressView = progressView;
        this.flagView = flagView;
        this.progressBar = progressBar;
    }

    private void showLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void showPlaying(boolean playing) {
        if (flagView != null) {
            flagView.setChecked(playing);
        }
        if (progressView != null) {
            progressView.setSelected(playing);
        }
    }
}
