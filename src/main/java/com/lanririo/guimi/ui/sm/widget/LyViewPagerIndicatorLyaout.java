/*
 * Draws a row of page dots for a linked ViewPager, with the current page shown as a wider rounded
 * bar. The page count and current page are read from the pager when it is linked, on each
 * onPageSelected and on linkViiewDataChange, and each of these re-measures and redraws. Drawing
 * runs left to right, and every item records its right edge in itemEnds so the next item starts
 * one spacing after it.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;

/**
 * ViewPager 指示器
 */
public class LyViewPagerIndicatorLyaout extends View {

    private Paint paint;
    private int pageCount;
    private int currentPage;
    private ViewPager viewPager;

    /**
     * Maps a page index to the right x of the item drawn for it during the current pass; the draw
     * methods look up index - 1.
     */
    private SparseArray<Float> itemEnds = new SparseArray<>();

    /**
     * These sizes are converted from dp to px once, through the application context, when the view
     * is constructed.
     */
    private float selectedWidth = Tools.dip2px(GuimiApplication.getInstance(), 20);                     //选中时矩形宽
    private float dotSize = Tools.dip2px(GuimiApplication.getInstance(), 6);                            //宽高
    private float dotSpacing = Tools.dip2px(GuimiApplication.getInstance(), 9);                         //间距
    private RectF rect = new RectF();


    public LyViewPagerIndicatorLyaout(Context context) {
        this(context, null);
    }

    public LyViewPagerIndicatorLyaout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyViewPagerIndicatorLyaout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LyViewPagerIndicatorLyaout);
        // Reads the first styleable attribute as the fill color, defaulting to opaque white.
        int color = typedArray.getColor(0, 0xffffffff);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        itemEnds.put(0, 0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one bar, pageCount - 1 dots and pageCount + 1 spacings. Example: 3 pages at
        // 20, 6 and 9dp give 20 + 12 + 36 = 68dp. The clamp keeps the width from going negative,
        // and both specs are EXACTLY, so the parent's constraints are ignored.
        float finallyWidth = MathUtils.clamp(selectedWidth + dotSize * (pageCount - 1) + dotSpacing * (pageCount + 1), 0, Float.MAX_VALUE);
        float finallyHeight = dotSize;
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) finallyWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) finallyHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With fewer than 2 pages nothing is drawn, but the measured size still applies.
        if (pageCount < 2) return;
        for (int i = 0; i < pageCount; i++) {
            if (i != currentPage) drawNormal(canvas, i);
            else drawSelected(canvas, i);
        }
    }

    private void drawSelected(Canvas canvas, int index) {
        // Starts one spacing after the previous item's right edge. Example for the middle of 3
        // pages at 20/6/9dp: dot 0 spans 9..15, the bar 24..44 and dot 2 53..59, and adding a
        // final spacing of 9 gives the measured 68.
        float startX = dotSpacing + (index > 0 ? itemEnds.get(index - 1) == null ? 0 : itemEnds.get(index - 1) : 0);
        float startY = 0;
        float endX = startX + selectedWidth;
        float endY = startY + dotSize;
        rect.left = startX;
        rect.top = startY;
        rect.right = endX;
        rect.bottom = endY;
        // A corner radius of half the height gives the bar fully rounded ends.
        canvas.drawRoundRect(rect, dotSize / 2f, dotSize / 2f, paint);
        itemEnds.put(index, endX);
    }

    private void drawNormal(Canvas canvas, int index) {
        // The dot's bounding box starts at this x; the circle center is offset by the radius in
        // both axes.
        float cx = dotSpacing + (index > 0 ? itemEnds.get(index - 1) == null ? 0 : itemEnds.get(index - 1) : 0);
        float cy = 0;
        float cr = dotSize / 2f;
        canvas.drawCircle(cx + cr, cy + cr, cr, paint);
        float endX = cx + dotSize;
        itemEnds.put(index, endX);
    }

    public void setLinkViewPager(ViewPager viewPager) {
        if (viewPager == null) return;
        this.viewPager = viewPager;
        // The pager must already have an adapter; the count is read only here and in
        // linkViiewDataChange.
        pageCount = viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // A layout request is needed as well as a redraw, because onMeasure recomputes the
                // width from pageCount.
                requestLayout();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        requestLayout();
        invalidate();
    }

    /**
     * Call this after the adapter's count changes so the width and dots follow it; postInvalidate
     * also allows calling from a non-UI thread.
     */
    public void linkViiewDataChange(){
        if (viewPager == null) return;
        pageCount = viewPager.getAdapter().getCount();
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        postInvalidate();
    }
}
