/*
 * Stand-in for WheelPicker's (AndroidPicker 1.5.x) cn.qqtheme.framework.widget.WheelView (not
 * served): a drawn wheel of text items. The middle row is the selection, drawn with paintCenterText
 * in the focus colour between the divider lines; the rows around it (offset on each side) are drawn
 * with paintOuterText in the normal colour, fading outwards. It scrolls by drag and fling, snaps to
 * a row, and wraps around unless cycling is disabled. Only the members the app calls, and those the
 * AddressPicker stand-in uses.
 */
package cn.qqtheme.framework.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the items as text rows around a pixel scroll position: row i sits on the centre line when
 * that position equals i times the row height. A drag moves the position; on release a tap scrolls
 * the tapped row to the middle, a fast release flings through the Scroller and a slow one snaps to
 * the nearest row. runScroller plays the Scroller on a ValueAnimator; when it ends, a fling is
 * followed by a snap, and a snap by settle, which wraps the position into range when cycling and
 * reports the row to the listener only if it changed.
 */
public class WheelView extends View {
    public static final int TEXT_COLOR_NORMAL = 0XFF999999;
    public static final int TEXT_COLOR_FOCUS = 0XFF0288CE;

    private final List<String> items = new ArrayList<>();
    private final Paint paintOuterText;
    private final Paint paintCenterText;
    private final Paint paintIndicator;
    private final Scroller scroller;
    private ValueAnimator scrollAnimator;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private float textSize;
    private int textPadding;
    private int textColorNormal = TEXT_COLOR_NORMAL;
    private int textColorFocus = TEXT_COLOR_FOCUS;
    private boolean textSizeAutoFit = true;
    private int offset = 3;
    private boolean cycleDisable = false;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener onItemSelectListener;

    private int selectedIndex = 0;
    /** Scroll position in px: row i is centred when scrollPosition == i * itemHeight. */
    private float scrollPosition = 0;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private boolean dragging;
    private boolean flinging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPadding = dp(10);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    /** Space around each item's text, in dp. */
    public void setTextPadding(int dp) {
        textPadding = dp(dp);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int colorNormal, int colorFocus) {
        textColorNormal = colorNormal;
        textColorFocus = colorFocus;
        invalidate();
    }

    /** Shrinks an item's text that is wider than the wheel. */
    public void setTextSizeAutoFit(boolean autoFit) {
        textSizeAutoFit = autoFit;
        invalidate();
    }

    /** Rows shown above and below the selection (1..5). */
    public void setOffset(int offset) {
        if (offset < 1 || offset > 5) {
            throw new IllegalArgumentException("offset must between 1 and 5");
        }
        this.offset = offset;
        requestLayout();
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config != null ? config : new DividerConfig();
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /** The items are shown by their toString(). */
    public void setItems(List<?> list) {
        setItems(list, 0);
    }

    public void setItems(List<?> list, int index) {
        items.clear();
        if (list != null) {
            for (Object item : list) {
                items.add(String.valueOf(item));
            }
        }
        stopScroller();
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollPosition = selectedIndex * (float) itemHeight();
        requestLayout();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        if (items.isEmpty() || index < 0 || index >= items.size()) {
            return;
        }
        stopScroller();
        scrollPosition = index * (float) itemHeight();
        select(index);
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private int itemHeight() {
        paintCenterText.setTextSize(textSize);
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        return Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + textPadding * 2);
    }

    private void select(int index) {
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectListener != null) {
                onItemSelectListener.onSelected(index);
            }
        }
    }

    private int normalize(int index) {
        int size = items.size();
        return ((index % size) + size) % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paintCenterText.setTextSize(textSize);
        float maxTextWidth = 0;
        for (String item : items) {
            maxTextWidth = Math.max(maxTextWidth, paintCenterText.measureText(item));
        }
        int wantedWidth = (int) Math.ceil(maxTextWidth) + textPadding * 2 + getPaddingLeft() + getPaddingRight();
        int wantedHeight = itemHeight() * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textPadding * 2;
        int first = (int) Math.floor(scrollPosition / itemHeight);

        paintOuterText.setColor(textColorNormal);
        for (int row = first - offset - 1; row <= first + offset + 1; row++) {
            if (cycleDisable && (row < 0 || row >= items.size())) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - scrollPosition;
            float distance = Math.abs(rowCenter - centerY);
            if (distance > itemHeight * (offset + 0.5f)) {
                continue;
            }
            boolean focused = distance < itemHeight / 2f;
            Paint paint = focused ? paintCenterText : paintOuterText;
            String text = items.get(normalize(row));
            paint.setTextSize(textSize);
            if (textSizeAutoFit && availableWidth > 0) {
                float width = paint.measureText(text);
                if (width > availableWidth) {
                    paint.setTextSize(textSize * availableWidth / width);
                }
            }
            if (focused) {
                paint.setColor(textColorFocus);
            } else {
                paint.setColor(textColorNormal);
                float fade = 1f - Math.min(1f, distance / (itemHeight * (offset + 1f)));
                paint.setAlpha((int) (Math.max(0.2f, fade) * (textColorNormal >>> 24)));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, centerX, rowCenter - (fm.ascent + fm.descent) / 2f, paint);
        }

        if (dividerConfig.visible) {
            paintIndicator.setColor(dividerConfig.color);
            paintIndicator.setStrokeWidth(dividerConfig.thick);
            float top = centerY - itemHeight / 2f;
            float bottom = centerY + itemHeight / 2f;
            canvas.drawLine(0, top, getWidth(), top, paintIndicator);
            canvas.drawLine(0, bottom, getWidth(), bottom, paintIndicator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroller();
                flinging = false;
                dragging = false;
                downY = event.getY();
                lastTouchY = downY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollPosition = clampScroll(scrollPosition - (y - lastTouchY));
                    invalidate();
                }
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on a row above or below the selection scrolls that row to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    snapTo(Math.round(scrollPosition / itemHeight()) + rows);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    snapTo(Math.round(scrollPosition / itemHeight()));
                }
                dragging = false;
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private float clampScroll(float position) {
        if (!cycleDisable) {
            return position;
        }
        return Math.max(0, Math.min(position, (items.size() - 1) * (float) itemHeight()));
    }

    private void fling(float velocity) {
        int itemHeight = itemHeight();
        int minY = cycleDisable ? 0 : Integer.MIN_VALUE / 2;
        int maxY = cycleDisable ? (items.size() - 1) * itemHeight : Integer.MAX_VALUE / 2;
        flinging = true;
        scroller.fling(0, (int) scrollPosition, 0, (int) -velocity, 0, 0, minY, maxY);
        runScroller();
    }

    private void snapTo(int row) {
        if (cycleDisable) {
            row = Math.max(0, Math.min(row, items.size() - 1));
        }
        flinging = false;
        int target = row * itemHeight();
        int start = (int) scrollPosition;
        if (start == target) {
            scrollPosition = target;
            settle();
            return;
        }
        scroller.startScroll(0, start, 0, target - start, 200);
        runScroller();
    }

    private void settle() {
        int row = Math.round(scrollPosition / itemHeight());
        if (!cycleDisable) {
            // Keeps the position small while the wheel wraps around.
            int index = normalize(row);
            scrollPosition = index * (float) itemHeight();
            row = index;
        }
        invalidate();
        select(row);
    }

    /** Plays the scroller's motion frame by frame, then snaps or settles. */
    private void runScroller() {
        cancelAnimator();
        final ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(Math.max(1, scroller.getDuration()));
        animator.addUpdateListener(animation -> {
            if (scroller.computeScrollOffset()) {
                scrollPosition = scroller.getCurrY();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (scrollAnimator == animator) {
                    scrollAnimator = null;
                }
                if (!cancelled) {
                    scrollPosition = scroller.getFinalY();
                    scroller.forceFinished(true);
                    onScrollFinished();
                }
            }
        });
        scrollAnimator = animator;
        animator.start();
    }

    private void stopScroller() {
        scroller.forceFinished(true);
        cancelAnimator();
    }

    private void cancelAnimator() {
        if (scrollAnimator != null) {
            ValueAnimator animator = scrollAnimator;
            scrollAnimator = null;
            animator.cancel();
        }
    }

    private void onScrollFinished() {
        if (flinging) {
            snapTo(Math.round(scrollPosition / itemHeight()));
        } else {
            settle();
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /** The two lines around the selected row. */
    public static class DividerConfig {
        private boolean visible = true;
        private int color = 0XFF83CDE6;
        private float thick = 2f;

        public DividerConfig setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }
    }
}
