/*
 * Text view that paints a rounded yellow bar under its text, like a highlighter stroke. onDraw
 * recomputes the bar from the current size on every draw, reusing one RectF and one Paint, and
 * then lets the text draw on top.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanririo.guimi.util.Tools;

public class InviteCodeText extends AppCompatTextView {
    private RectF rect = new RectF();
    private Paint paint;

    public InviteCodeText(Context context) {
        this(context, null);
    }

    public InviteCodeText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteCodeText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFFB900"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Tools.dip2px(getContext(), 5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar spans the full width, is 5dp tall and ends 4dp above the bottom edge. For a
        // 120px-high view where 4dp and 5dp come to 12px and 15px, bottom = 120 - 12 = 108 and top
        // = 108 - 15 = 93.
        int bottom = getHeight() - Tools.dip2px(getContext(), 4);
        int right = getWidth();
        rect.left = 0;
        rect.top = bottom - Tools.dip2px(getContext(), 5);
        rect.right = right;
        rect.bottom = bottom;
        // A 5dp radius on a 5dp-tall rectangle is limited to half the height, which gives the bar
        // fully round ends.
        float corner = Tools.dip2px(getContext(), 5);
        canvas.drawRoundRect(rect, corner, corner, paint);

        // Calling super last puts the text above the bar; in the reverse order the bar would cover
        // the glyphs.
        super.onDraw(canvas);
    }
}
