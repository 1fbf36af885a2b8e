/*
 * Draws four rounded bars aligned on the bottom of the padded area, and animates them only while
 * the view is selected. setSelected starts or stops a runnable that bumps a frame counter and
 * redraws every 120 ms, and onDraw rotates the height table by that counter. Detaching from the
 * window removes the runnable, so no frames are posted for a view that is gone.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sound-wave mark of a voice row. While the row's clip plays (the player selects this view) the
 * bars rise and fall; otherwise they stand still.
 */
public class SmVoicePlayFlagView extends View {

    private static final int BAR_COUNT = 4;
    /**
     * The height of each bar as a share of the drawable height. The table needs BAR_COUNT entries,
     * since onDraw indexes it modulo BAR_COUNT.
     */
    private static final float[] REST_HEIGHTS = {0.4f, 0.8f, 0.6f, 1f};
    private static final long FRAME_DELAY = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int frame;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            // The runnable reposts itself only while the view is selected, so a frame already
            // queued at deselection does not start a new loop.
            if (isSelected()) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public SmVoicePlayFlagView(Context context) {
        this(context, null);
    }

    public SmVoicePlayFlagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmVoicePlayFlagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFF486E"));
    }

    @Override
    public void setSelected(boolean selected) {
        // Compared before super changes the state, so setting the same value again neither
        // restarts the animation nor resets its frame.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (!changed) return;
        removeCallbacks(frameRunnable);
        // Restarting at frame 0 makes each playback begin from the rest pattern.
        frame = 0;
        if (selected) {
            post(frameRunnable);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frameRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        // Each bar is centred in a quarter of the width and takes half of it; for example, a width
        // of 40 gives slots of 10 and bars 5 wide, starting 2.5 into each slot.
        float slot = width / (float) BAR_COUNT;
        float barWidth = slot * 0.5f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Shifting the index by frame moves the pattern left: at frame 1, bar 0 takes 0.8 and
            // bar 3 takes 0.4, and after 4 frames the pattern repeats.
            float ratio = isSelected() ? REST_HEIGHTS[(i + frame) % BAR_COUNT] : REST_HEIGHTS[i];
            float barHeight = height * ratio;
            float left = getPaddingLeft() + slot * i + (slot - barWidth) / 2f;
            float bottom = getPaddingTop() + height;
            rect.set(left, bottom - barHeight, left + barWidth, bottom);
            // A corner radius of half the bar width rounds the bar ends fully.
            canvas.drawRoundRect(rect, barWidth / 2f, barWidth / 2f, paint);
        }
    }
}
