/*
 * Records the microphone into an AAC file in the app cache while a finger holds the view.
 * ACTION_DOWN builds and starts a new MediaRecorder, and moves tell the status listener when the
 * finger crosses the top edge. ACTION_UP cancels when the finger is above the view and stops the
 * recording otherwise; ACTION_CANCEL and detaching cancel. While recording, a posted runnable
 * turns the amplitude into a level from 0 to 3 every 200 ms. A recording whose stop fails, or that
 * lasted under one second, is deleted and reported. Otherwise the status listener hears success
 * and the finish listener gets the path and whole seconds.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;

import java.io.File;
import java.io.IOException;

/**
 * Press-and-hold voice recorder on the platform's MediaRecorder. Pressing starts recording,
 * sliding the finger up (out of the view) and releasing cancels it, releasing inside ends it. The
 * states go to an {@link OnRecordAudioStatusListener} (such as {@link SmRecordAudioStatuLayout});
 * a finished recording goes to the {@link OnRecordFinishListener} with its file and length.
 */
public class SmAudioRecordLayout extends FrameLayout {

    /**
     * Every callback comes from the view's touch handling or its posted runnable, so it runs on
     * the UI thread.
     */
    public interface OnRecordAudioStatusListener {
        void startRecord();

        /** The finger left the view: releasing now cancels. */
        void releaseFingerStopRecord();

        /** The finger came back into the view: releasing now ends the recording. */
        void moveFingerToStopRecord();

        void audioRecordTimeTooShort();

        void recordAudioSuccessful();

        void recordAudioError();

        void cancelRecord();

        /** Volume level 0..3 while recording. */
        void recordingShow(int index);

        /** Volume level 0..3 while the finger is out of the view. */
        void cancelRecordingShow(int index);
    }

    /**
     * seconds is truncated, so a 2900 ms recording reports 2.
     */
    public interface OnRecordFinishListener {
        void onRecordFinish(String filePath, int seconds);
    }

    /**
     * Recordings shorter than this many milliseconds are deleted and reported as too short.
     */
    private static final long MIN_RECORD_TIME = 1000;
    private static final long LEVEL_INTERVAL = 200;

    private OnRecordAudioStatusListener statusListener;
    private OnRecordFinishListener finishListener;
    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    /**
     * True only between a successful start and the stop, cancel or failure. It guards
     * stopRecording, cancelRecording and the level loop.
     */
    private boolean recording;
    /**
     * True while the finger is above the top edge of the view.
     */
    private boolean outside;

    private final Runnable levelRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the polling chain once recording is cleared.
            if (!recording) return;
            int level = 0;
            try {
                // Scales the amplitude to a level and caps it at 3; for example, 20000 gives 80000
                // / 32768 = 2, and 10000 gives 1.
                level = Math.min(3, recorder.getMaxAmplitude() * 4 / 32768);
            } catch (RuntimeException e) {
                // no amplitude yet
            }
            if (statusListener != null) {
                // Picks which display gets the level, so the cancel prompt and the recording
                // prompt each show their own level.
                if (outside) statusListener.cancelRecordingShow(level);
                else statusListener.recordingShow(level);
            }
            postDelayed(this, LEVEL_INTERVAL);
        }
    };

    public SmAudioRecordLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmAudioRecordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmAudioRecordLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // A null attrs means the view was built in code, so the label is added at once. When
        // inflated from XML, onFinishInflate decides instead.
        if (attrs == null) {
            addLabel();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The default label is added only when the layout gave the view no children.
        if (getChildCount() == 0) {
            addLabel();
        }
    }

    private void addLabel() {
        TextView label = new TextView(getContext());
        label.setText(R.string.sm_hold_to_record);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setGravity(Gravity.CENTER);
        int padding = Tools.dip2px(getContext(), 12);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnRecordAudioStatusListener(OnRecordAudioStatusListener listener) {
        this.statusListener = listener;
    }

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Ignored when startRecording failed, so no crossing is reported without a
                // recording.
                if (recording) {
                    // Only crossing the top edge counts; sliding sideways or down past the bottom
                    // still ends the recording normally.
                    boolean nowOutside = event.getY() < 0;
                    // The listener hears only changes, not every move event.
                    if (nowOutside != outside) {
                        outside = nowOutside;
                        if (statusListener != null) {
                            if (outside) statusListener.releaseFingerStopRecord();
                            else statusListener.moveFingerToStopRecord();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Both paths return early when no recording is running, for example after a failed
                // start.
                if (outside) cancelRecording();
                else stopRecording();
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelRecording();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        // Releases any recorder left from an earlier press before building a new one.
        releaseRecorder();
        outside = false;
        try {
            File dir = getContext().getCacheDir();
            // The current time in milliseconds gives each press its own file name in the cache
            // directory.
            recordFile = new File(dir, "sm_voice_" + System.currentTimeMillis() + ".aac");
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. A call out of order throws, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure, recording stays false, the partial file is deleted and an error is
            // reported, so the later ACTION_UP does nothing.
            releaseRecorder();
            deleteRecordFile();
            if (statusListener != null) statusListener.recordAudioError();
            return;
        }
        recording = true;
        // elapsedRealtime is used so that changes to the wall clock do not alter the measured
        // length.
        startTime = SystemClock.elapsedRealtime();
        if (statusListener != null) statusListener.startRecord();
        post(levelRunnable);
    }

    private void stopRecording() {
        if (!recording) return;
        // The length is taken before stopping, so the time stop() takes is not counted.
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = stopRecorder();
        if (!stopped) {
            deleteRecordFile();
            if (statusListener != null) statusListener.recordAudioError();
            return;
        }
        // For example, an 800 ms press is deleted and reported as too short.
        if (length < MIN_RECORD_TIME) {
            deleteRecordFile();
            if (statusListener != null) statusListener.audioRecordTimeTooShort();
            return;
        }
        if (statusListener != null) statusListener.recordAudioSuccessful();
        if (finishListener != null) {
            // Integer division truncates to whole seconds.
            finishListener.onRecordFinish(recordFile.getAbsolutePath(), (int) (length / 1000));
        }
    }

    private void cancelRecording() {
        if (!recording) return;
        // The stop result is ignored, because a cancelled file is deleted either way.
        stopRecorder();
        deleteRecordFile();
        if (statusListener != null) statusListener.cancelRecord();
    }

    /**
     * Stops the recorder; false when it had recorded nothing usable.
     */
    private boolean stopRecorder() {
        recording = false;
        removeCallbacks(levelRunnable);
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example when stopped right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        // The recorder is released whether or not stop succeeded.
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        recording = false;
        removeCallbacks(levelRunnable);
        if (recorder != null) {
            recorder.release();
            // Nulling the field makes a second release a no-op.
            recorder = null;
        }
    }

    private void deleteRecordFile() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (recording) {
            // Leaving the window mid-recording cancels it, which frees the microphone and deletes
            // the file.
            cancelRecording();
        }
    }
}
