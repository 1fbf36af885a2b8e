/*
 * Wraps one full-width SeekBar, vertically centred, with 1000 steps, and hands each change of its
 * position to a single listener as a float fraction. The three constructors chain to one, so init
 * builds the bar once per view.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Slider for the group's ticket price. It reports the position as a fraction from 0 (left end) to
 * 1 (right end); the screen turns that into a price.
 */
public class EnterGroupPriveSetView extends FrameLayout {

    /**
     * The step count of the bar, so each step is 0.001 of the range.
     */
    private static final int MAX = 1000;

    public interface OnProgressChangeListener {
        void onProgressChange(float progress);
    }

    private OnProgressChangeListener progressChangeListener;

    public EnterGroupPriveSetView(@NonNull Context context) {
        this(context, null);
    }

    public EnterGroupPriveSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterGroupPriveSetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(MAX);
        // Set before the change listener is attached, so the start position is not reported.
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (progressChangeListener != null) {
                    // Fires for drags and for changes made in code alike, since fromUser is not
                    // checked; step 250, for example, reports 0.25.
                    progressChangeListener.onProgressChange(progress * 1f / MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    /**
     * Holds one listener at a time: a later call replaces it, and null stops the reports.
     */
    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }
}
