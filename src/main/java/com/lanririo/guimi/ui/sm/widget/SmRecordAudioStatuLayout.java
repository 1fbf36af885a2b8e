/*
 * Overlay that reflects audio recording states reported through
 * SmAudioRecordLayout.OnRecordAudioStatusListener by changing the hint text, swapping the
 * microphone image and showing or hiding itself. The error and too-short cases show a warning
 * image and hide after a delay through a shared runnable, which startRecord cancels so that a
 * pending hide does not fire during a new recording. The two four-frame drawable sets are loaded
 * on first use and kept.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;

public class SmRecordAudioStatuLayout extends FrameLayout implements SmAudioRecordLayout.OnRecordAudioStatusListener {
    @BindView(R.id.aas_img_microphone)
    ImageView imgMicro;
    @BindView(R.id.aas_tv_micro_tips)
    TextView tvRecordTips;
    private Drawable[] normalDrawables;
    private Drawable[] cancelDrawables;
    /**
     * Kept as one instance so that removeCallbacks in startRecord can cancel the delayed hide
     * posted by the error paths.
     */
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public SmRecordAudioStatuLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmRecordAudioStatuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmRecordAudioStatuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_record_audio_statu, this, true);
        ButterKnife.bind(this);
    }

    private void initNormalRecordDrawables() {
        // Loaded on the first call and cached, so later calls return at once;
        // initCancelRecordDrawables works the same way.
        if (normalDrawables == null) {
            normalDrawables = new Drawable[]{
                    getResources().getDrawable(R.drawable.icon_record_1),
                    getResources().getDrawable(R.drawable.icon_record_2),
                    getResources().getDrawable(R.drawable.icon_record_3),
                    getResources().getDrawable(R.drawable.icon_record_4)
            };
        }
    }

    private void initCancelRecordDrawables() {
        if (cancelDrawables == null) {
            cancelDrawables = new Drawable[]{
                    getResources().getDrawable(R.drawable.icon_record_cancel_1),
                    getResources().getDrawable(R.drawable.icon_record_cancel_2),
                    getResources().getDrawable(R.drawable.icon_record_cancel_3),
                    getResources().getDrawable(R.drawable.icon_record_cancel_4)
            };
        }
    }


    @Override
    public void startRecord() {
        removeCallbacks(hideRunnable);
        // Only the text is reset, so a warning icon set by an earlier error stays until
        // recordingShow or cancelRecordingShow replaces it.
        tvRecordTips.setText("手指上滑，取消录制");
    }

    @Override
    public void releaseFingerStopRecord() {
        setVisibility(VISIBLE);
        tvRecordTips.setText("松开手指，取消录制");
    }

    @Override
    public void moveFingerToStopRecord() {
        setVisibility(VISIBLE);
        tvRecordTips.setText("手指上滑，取消录制");
    }

    @Override
    public void audioRecordTimeTooShort() {
        setVisibility(VISIBLE);
        tvRecordTips.setText(getContext().getString(R.string.record_voice_tips_6));
        imgMicro.setImageResource(R.drawable.chatting_hint_wrong);
        // Hides after 800 ms, unless a new recording starts in the meantime.
        postDelayed(hideRunnable, 800);
    }

    @Override
    public void recordAudioSuccessful() {
        // Hides at once, but a hide still pending from an earlier error is not cancelled here.
        setVisibility(GONE);
    }

    @Override
    public void recordAudioError() {
        setVisibility(VISIBLE);
        tvRecordTips.setText("录音时发生错误");
        imgMicro.setImageResource(R.drawable.chatting_hint_wrong);
        postDelayed(hideRunnable, 800);
    }

    @Override
    public void cancelRecord() {
        setVisibility(GONE);
    }

    @Override
    public void recordingShow(int index) {
        initNormalRecordDrawables();
        // index selects one of four frames, so it must be 0 to 3; any other value throws
        // ArrayIndexOutOfBoundsException.
        imgMicro.setImageDrawable(normalDrawables[index]);
    }

    @Override
    public void cancelRecordingShow(int index) {
        initCancelRecordDrawables();
        // Same 0 to 3 range, applied to the cancel frames.
        imgMicro.setImageDrawable(cancelDrawables[index]);
    }
}
