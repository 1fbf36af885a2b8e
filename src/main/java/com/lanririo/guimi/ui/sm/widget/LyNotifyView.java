/*
 * Draws an image with a red dot in its top-right corner, which can be shown or hidden. onMeasure
 * enlarges the view and sets top and right padding so the image moves down and left, leaving room
 * for the dot. It also derives the dot diameter from the final width. onDraw paints the dot after
 * the image, using the size from the last measure pass.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class LyNotifyView extends AppCompatImageView {
    private Paint paint;
    private float dotSize;
    /**
     * Starts true, so the dot is drawn until hideRedPoint is called.
     */
    private boolean redPointVisible = true;

    public LyNotifyView(Context context) {
        super(context);
    }

    public LyNotifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LyNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showRedPoint(){
        redPointVisible = true;
        // postInvalidate lets the dot be toggled from a non-UI thread; the redraw is scheduled on
        // the UI thread.
        postInvalidate();
    }

    public void hideRedPoint(){
        redPointVisible = false;
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Runs only when both spec sizes are positive. Otherwise the specs pass through unchanged
        // and dotSize keeps its last value, 0 before any such pass, which draws a zero-radius dot.
        if (measuredWidth>0&&measuredHeight>0){
            // Grow the view and pad the image so the red point fits in the top-right corner
            int extraWidth = (int) (measuredWidth*0.1176470588f);
            // Example: a 100 by 100 spec gives extra 11 each way (11.76 truncated), an exact 111
            // by 111 size, and dotSize 111 × 0.3529412 ≈ 39.2.
            int extraHeight = (int) (measuredHeight*0.1176470588f);
            // The previous top and right padding is replaced, not added to. Repeated measure
            // passes recompute the padding from the incoming spec and do not pile up.
            setPadding(getPaddingLeft(),extraHeight,extraWidth,getPaddingBottom());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth+extraWidth,MeasureSpec.EXACTLY);
            // Both specs are forced to EXACTLY, whatever mode the parent gave, so the enlarged
            // size is always used.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight+extraHeight,MeasureSpec.EXACTLY);

            dotSize = (measuredWidth+extraWidth)*0.3529412f;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(redPointVisible){
            // The centre is one radius in from the right and top edges, so the dot touches the
            // view's top-right corner, inside the padding made in onMeasure.
            float cx = getMeasuredWidth() - dotSize / 2f;
            float cy = dotSize / 2f;
            initPaint();
            canvas.drawCircle(cx, cy, dotSize / 2f, paint);
        }
    }


    /**
     * The paint is created once, on the first draw that shows the dot, and reused afterwards.
     */
    private void initPaint(){
        if (paint ==null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#FFFF0000"));
        }
    }
}
