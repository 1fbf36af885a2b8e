/*
 * Draws a three-tab header for a ViewPager, with a short rounded line under the current tab.
 * setViewPager registers a listener: onPageScrolled stores the page index and scroll fraction and
 * redraws, so onDraw slides the line toward the next tab as the pager moves, while onPageSelected
 * updates the tab text styles. Clicking a tab reads its index tag and scrolls the pager to it.
 * Clicks do nothing until setViewPager has been called.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class LyUserInfoTabLayout extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.left_tag_txt)
    TextView leftTagTxt;
    @BindView(R.id.middle_tag_txt)
    TextView middleTagTxt;
    @BindView(R.id.right_tag_txt)
    TextView rightTagTxt;
    @BindView(R.id.bottom_line)
    View bottomLine;
    private Paint paint;
    /**
     * The page index from onPageScrolled, that is, the left one of the two visible pages; onDraw
     * measures the line from this tab.
     */
    public int currentIndex = 0;
    private float indicatorWidth;
    /**
     * Fraction from 0 to 1 of the way from currentIndex toward the next page.
     */
    private float positionOffset = 0f;
    private ViewPager viewPager;
    private List<TextView> tabViews = new ArrayList<>();

    public LyUserInfoTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LyUserInfoTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyUserInfoTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Without this, FrameLayout skips onDraw and the indicator line never appears.
        this.setWillNotDraw(false);
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_userinfo_info_tab, this, true);
        ButterKnife.bind(this);
        // Each tag is the tab's page index that onClick reads; it must match the tab's position in
        // tabViews.
        leftTagTxt.setTag(0);
        middleTagTxt.setTag(1);
        rightTagTxt.setTag(2);
        middleTagTxt.setOnClickListener(this);
        rightTagTxt.setOnClickListener(this);
        leftTagTxt.setOnClickListener(this);
        tabViews.add(leftTagTxt);
        tabViews.add(middleTagTxt);
        tabViews.add(rightTagTxt);
        initPaint();
        setBackgroundColor(Color.WHITE);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // With round caps and a 3dp stroke, the drawn line reaches 1.5dp beyond each end of the
        // 14dp span.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Tools.dip2px(getContext(),3));
        indicatorWidth = Tools.dip2px(getContext(),14);
    }

    /**
     * The selected tab is drawn dark and fake-bold, and the others grey and regular.
     */
    private void changeTextViewStyle(int currentIndex) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == currentIndex) {
                tabViews.get(i).setTextColor(Color.parseColor("#FF040404"));
                tabViews.get(i).getPaint().setFakeBoldText(true);
            } else {
                tabViews.get(i).setTextColor(Color.parseColor("#FF86858B"));
                tabViews.get(i).getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // indicator line under the current tab, sliding toward the next tab by the scroll offset
        float startX;
        float endX;
        float lineY;
        // The last tab has no next tab to slide toward, so the line is drawn centred under it and
        // positionOffset is ignored.
        if (currentIndex >= tabViews.size() - 1) {
            TextView currentTextView = tabViews.get(currentIndex);
            startX = (currentTextView.getLeft() + currentTextView.getRight()) / 2.0f - indicatorWidth / 2.0f;
            endX = startX + indicatorWidth;
            // The line sits 1.5dp above the top of bottomLine.
            lineY = bottomLine.getTop()-Tools.dip2px(getContext(),1.5f);
            canvas.drawLine(startX, lineY, endX, lineY, paint);
        } else {
            TextView currentTextView = tabViews.get(currentIndex);
            TextView nextTextView = tabViews.get(currentIndex + 1);
            startX = (currentTextView.getLeft() + currentTextView.getRight()) / 2.0f - indicatorWidth / 2.0f;

            // Example: current centre 100, next centre 300, width 14. startX is 93 and slideDistance
            // is 200. At offset 0.5, endX is 193, so the line spans 193 to 207, centred on 200.
            float slideDistance = (nextTextView.getLeft() + nextTextView.getRight()) / 2.0f;
            slideDistance -= indicatorWidth / 2.0f;
            slideDistance -= startX;
            endX = slideDistance * positionOffset + startX;

            lineY = bottomLine.getTop()-Tools.dip2px(getContext(),1.5f);
            // Here endX is the line's left end, and the line extends indicatorWidth to the right.
            canvas.drawLine(endX, lineY, endX + indicatorWidth, lineY, paint);
        }
    }


    /**
     * Marks tab 0 as selected without reading the pager's current item; the styles change again
     * only on the next page selection.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new PageListener());
        changeTextViewStyle(0);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // Clicks on the tab already under currentIndex, or before setViewPager, are ignored.
        if (viewPager != null && currentIndex != index) {
            viewPager.setCurrentItem(index, true);
        }

    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // When dragging back from page 1 to page 0, this reports position 0 with an offset
            // falling from 1 to 0, so the line moves back smoothly.
            currentIndex = position;
            LyUserInfoTabLayout.this.positionOffset = positionOffset;

            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            changeTextViewStyle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
