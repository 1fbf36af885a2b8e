/*
 * A pill-shaped on/off switch drawn by hand. onSizeChanged fills the track rectangle and sets the
 * corner radius to half the height, and onDraw paints the track in the on or off colour with a
 * white circle at the matching end. Each click flips switchStatus between 0 and 1, redraws and
 * notifies the listener, while setSwitch sets the value without notifying.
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

import com.lanririo.guimi.util.Tools;

/**
 * 圆框带一个按钮的开关
 *
 */
public class SmSwitchView extends View implements View.OnClickListener {

    public interface OnSwitchStatuChangeListener {

        public void onSwitchStatuChange(@SwitchStatu int check);

    }

    public @interface SwitchStatu {
    }

    private float viewWidth;
    private float viewHeight;
    /**
     * Gap between the thumb and the track edge, so the thumb's radius is radius minus 1 dp.
     */
    private float thumbInset = Tools.dip2px(getContext(), 1.f);
    private float radius;
    private int onColor = Color.parseColor("#FFFF486E");
    private int offColor = Color.parseColor("#FFF1F1F9");
    private OnSwitchStatuChangeListener switchListener;
    // 0 为关，1 为开
    private int switchStatus = 1;
    private RectF bgRect = new RectF();
    private Paint trackPaint;
    private Paint thumbPaint;

    public SmSwitchView(Context context) {
        this(context, null);
    }

    public SmSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);

        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Uses the given size only when both dimensions are exact; if either side is not exact,
        // both fall back to 51 x 31 dp.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            int defaultWidth = Tools.dip2px(getContext(), 51);
            int defaultHeight = Tools.dip2px(getContext(), 31);
            setMeasuredDimension(defaultWidth, defaultHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = viewWidth;
        bgRect.bottom = viewHeight;

        // Half the height serves as both the track's corner radius and the thumb's outer radius,
        // e.g. a view 31 px high gives 15.5.
        radius = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawBg(canvas);

        drawCircle(canvas);

    }

    private void drawCircle(Canvas canvas) {
        float cx;
        float cy = viewHeight / 2;
        if (switchStatus == 0) {
            // The thumb centre sits one radius in from the left end when off and from the right
            // end when on, so it fills the track's rounded end less thumbInset.
            cx = radius;
        } else {
            cx = viewWidth - radius;
        }

        canvas.drawCircle(cx, cy , radius - thumbInset, thumbPaint);
    }

    private void drawBg(Canvas canvas) {
        if (switchStatus == 0) {
            trackPaint.setColor(offColor);
        } else {
            trackPaint.setColor(onColor);
        }
        canvas.drawRoundRect(bgRect, radius, radius, trackPaint);
    }

    private void offOrOn() {
        // Any value other than 1, including one passed to setSwitch, turns the switch on.
        if (switchStatus == 1) {
            switchStatus = 0;
        } else {
            switchStatus = 1;
        }

        invalidate();
        if (switchListener != null) {
            switchListener.onSwitchStatuChange(switchStatus);
        }
    }

    public int getSwitchValue() {
        return switchStatus;
    }

    public void setSwitch(@SwitchStatu int statu) {
        // Unlike a click, this does not call the listener; any value other than 0 draws as on.
        switchStatus = statu;
        invalidate();
    }

    public void setOnSwitchStatuChangeListener(OnSwitchStatuChangeListener onSwitchStatuChangeListener) {
        this.switchListener = onSwitchStatuChangeListener;
    }

    @Override
    public void onClick(View v) {
        offOrOn();
    }
}
