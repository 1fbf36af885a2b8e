/*
 * Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout (only
 * QMUI 2.x, built on androidx, is served). A container whose one content view (the target) is
 * pulled down by a drag or a nested scroll; the refresh view (createRefreshView, an IRefreshView)
 * follows it. Released past the refresh offset (or the auto-scroll offset, if set) the target
 * settles at the refresh offset and OnPullListener.onRefresh runs; finishRefresh puts it back.
 * Only the members the app calls and overrides.
 */
package com.qmuiteam.qmui.widget.pullRefreshLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Lays out one content view, the first child other than the refresh view, shifted down by a pull
 * offset, with the refresh view centred horizontally above it, and moves both as touches or nested
 * scrolls pull the content down. Drag and overscroll distances are scaled by 0.65. A release at or
 * past the trigger animates the content to the refresh offset and, once that animation ends
 * uncancelled, starts the refresh view and calls onRefresh, while a shorter pull animates it back
 * to 0. A refresh lasts until finishRefresh stops the refresh view and animates the content home.
 */
public class QMUIPullRefreshLayout extends ViewGroup implements NestedScrollingParent {
    private static final float DRAG_RATE = 0.65f;
    private static final int SCROLL_DURATION = 300;

    private View mTargetView;
    private final View mRefreshView;
    private final IRefreshView mIRefreshView;
    private OnPullListener mListener;
    private OnChildScrollUpCallback mChildScrollUpCallback;
    private RefreshOffsetCalculator mRefreshOffsetCalculator;

    private int mRefreshInitOffset;
    private int mRefreshEndOffset;
    private int mRefreshCurrentOffset;
    private final int mTargetInitOffset = 0;
    private int mTargetCurrentOffset = 0;
    private final int mTargetRefreshOffset;
    private int mAutoScrollToRefreshMinOffset = -1;

    private boolean mIsRefreshing = false;
    private boolean mIsDragging = false;
    private boolean mNestedScrollInProgress = false;
    private boolean mRefreshAfterScroll = false;
    private float mInitialDownY;
    private float mLastMotionY;
    private final int mTouchSlop;
    private ValueAnimator mScrollAnimator;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh offset is fixed at 72dp here with no setter, and the resting offset at 0,
        // where QMUI reads both from the layout's attributes.
        mTargetRefreshOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72,
                context.getResources().getDisplayMetrics());
        mRefreshView = createRefreshView();
        if (!(mRefreshView instanceof IRefreshView)) {
            throw new RuntimeException("refreshView must be a instance of IRefreshView");
        }
        mIRefreshView = (IRefreshView) mRefreshView;
        if (mRefreshView.getLayoutParams() == null) {
            mRefreshView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        addView(mRefreshView);
    }

    /** Override to supply the view shown above the target; it must implement IRefreshView. */
    protected View createRefreshView() {
        return new RefreshView(getContext());
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void setChildScrollUpCallback(OnChildScrollUpCallback childScrollUpCallback) {
        mChildScrollUpCallback = childScrollUpCallback;
    }

    public void setRefreshOffsetCalculator(RefreshOffsetCalculator refreshOffsetCalculator) {
        mRefreshOffsetCalculator = refreshOffsetCalculator;
    }

    /** A release past this offset (px) refreshes; -1 means the refresh offset itself. */
    public void setAutoScrollToRefreshMinOffset(int autoScrollToRefreshMinOffset) {
        mAutoScrollToRefreshMinOffset = autoScrollToRefreshMinOffset;
    }

    /** The content view: the first child that is not the refresh view. */
    public View getTargetView() {
        ensureTargetView();
        return mTargetView;
    }

    public void finishRefresh() {
        mIsRefreshing = false;
        mRefreshAfterScroll = false;
        mIRefreshView.stop();
        scrollTargetTo(mTargetInitOffset, false);
    }

    private void ensureTargetView() {
        if (mTargetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView) {
                    mTargetView = child;
                    break;
                }
            }
        }
    }

    private boolean canChildScrollUp() {
        ensureTargetView();
        if (mChildScrollUpCallback != null) {
            return mChildScrollUpCallback.canChildScrollUp(this, mTargetView);
        }
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTargetView();
        measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
        int refreshViewHeight = mRefreshView.getMeasuredHeight();
        if (mRefreshInitOffset != -refreshViewHeight) {
            mRefreshInitOffset = -refreshViewHeight;
            if (mTargetCurrentOffset == mTargetInitOffset) {
                mRefreshCurrentOffset = mRefreshInitOffset;
            }
        }
        mRefreshEndOffset = (mTargetRefreshOffset - refreshViewHeight) / 2;
        if (mTargetView != null) {
            mTargetView.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureTargetView();
        if (mTargetView != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop() + mTargetCurrentOffset;
            mTargetView.layout(left, top, width - getPaddingRight(),
                    top + height - getPaddingTop() - getPaddingBottom());
        }
        int refreshWidth = mRefreshView.getMeasuredWidth();
        mRefreshView.layout(width / 2 - refreshWidth / 2, mRefreshCurrentOffset,
                width / 2 + refreshWidth / 2, mRefreshCurrentOffset + mRefreshView.getMeasuredHeight());
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A content view that does not take part in nested scrolling (a CoordinatorLayout, a
        // ListView) must not keep this layout from seeing a pull at its top.
        if (mTargetView != null && !ViewCompat.isNestedScrollingEnabled(mTargetView)) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTargetView();
        if (!isEnabled() || canChildScrollUp() || mNestedScrollInProgress) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || canChildScrollUp() || mNestedScrollInProgress) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                stopScroll();
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                startDragging(y);
                if (mIsDragging) {
                    float dy = (y - mLastMotionY) * DRAG_RATE;
                    moveTargetTo((int) (mTargetCurrentOffset + dy));
                    mLastMotionY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mIsDragging = false;
                    finishPull();
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    finishPull();
                }
                return false;
        }
        return true;
    }

    private void startDragging(float y) {
        if (!mIsDragging && (y - mInitialDownY > mTouchSlop || mTargetCurrentOffset > mTargetInitOffset)) {
            mLastMotionY = y;
            mIsDragging = true;
        }
    }

    /** Settles the target after a drag: refresh when pulled far enough, otherwise back home. */
    private void finishPull() {
        if (mIsRefreshing) {
            scrollTargetTo(mTargetCurrentOffset > mTargetInitOffset ? mTargetRefreshOffset : mTargetInitOffset, false);
            return;
        }
        int trigger = mAutoScrollToRefreshMinOffset >= 0 ? mAutoScrollToRefreshMinOffset : mTargetRefreshOffset;
        if (mTargetCurrentOffset >= trigger) {
            scrollTargetTo(mTargetRefreshOffset, true);
        } else {
            scrollTargetTo(mTargetInitOffset, false);
        }
    }

    private void scrollTargetTo(int offset, boolean refreshWhenDone) {
        stopScroll();
        mRefreshAfterScroll = refreshWhenDone;
        if (offset == mTargetCurrentOffset) {
            onScrollDone();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mTargetCurrentOffset, offset);
        animator.setDuration(SCROLL_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> moveTargetTo((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mScrollAnimator == animator) {
                    mScrollAnimator = null;
                }
                if (!cancelled) {
                    onScrollDone();
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    private void stopScroll() {
        if (mScrollAnimator != null) {
            ValueAnimator animator = mScrollAnimator;
            mScrollAnimator = null;
            animator.cancel();
        }
    }

    private void onScrollDone() {
        if (mRefreshAfterScroll) {
            mRefreshAfterScroll = false;
            if (!mIsRefreshing) {
                mIsRefreshing = true;
                mIRefreshView.doRefresh();
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        }
    }

    private void moveTargetTo(int offset) {
        ensureTargetView();
        offset = Math.max(offset, mTargetInitOffset);
        if (mTargetView != null && offset != mTargetCurrentOffset) {
            ViewCompat.offsetTopAndBottom(mTargetView, offset - mTargetCurrentOffset);
        }
        mTargetCurrentOffset = offset;
        if (mListener != null) {
            mListener.onMoveTarget(offset);
        }

        int refreshHeight = mRefreshView.getMeasuredHeight();
        int refreshOffset;
        if (mRefreshOffsetCalculator != null) {
            refreshOffset = mRefreshOffsetCalculator.calculateRefreshOffset(mRefreshInitOffset, mRefreshEndOffset,
                    refreshHeight, offset, mTargetInitOffset, mTargetRefreshOffset);
        } else if (offset >= mTargetRefreshOffset) {
            refreshOffset = mRefreshEndOffset;
        } else {
            refreshOffset = mRefreshInitOffset + (mRefreshEndOffset - mRefreshInitOffset)
                    * (offset - mTargetInitOffset) / Math.max(1, mTargetRefreshOffset - mTargetInitOffset);
        }
        if (refreshOffset != mRefreshCurrentOffset) {
            ViewCompat.offsetTopAndBottom(mRefreshView, refreshOffset - mRefreshCurrentOffset);
            mRefreshCurrentOffset = refreshOffset;
            if (mListener != null) {
                mListener.onMoveRefreshView(refreshOffset - mRefreshInitOffset);
            }
        }
        if (!mIsRefreshing) {
            mIRefreshView.onPull(Math.min(offset - mTargetInitOffset, mTargetRefreshOffset - mTargetInitOffset),
                    mTargetRefreshOffset - mTargetInitOffset, offset - mTargetRefreshOffset);
        }
    }

    // Nested scrolling: a nested-scrolling content view (a RecyclerView) pulls the target down
    // with the scroll it can't use at its top, and pushes it back up first when scrolled up.

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedScrollInProgress = true;
        stopScroll();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int movable = mTargetCurrentOffset - mTargetInitOffset;
        if (dy > 0 && movable > 0) {
            int used = Math.min(dy, movable);
            consumed[1] = used;
            moveTargetTo(mTargetCurrentOffset - used);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0 && !canChildScrollUp()) {
            moveTargetTo((int) (mTargetCurrentOffset - dyUnconsumed * DRAG_RATE));
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (mNestedScrollInProgress) {
            mNestedScrollInProgress = false;
            if (mTargetCurrentOffset > mTargetInitOffset || mIsRefreshing) {
                finishPull();
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return mTargetCurrentOffset > mTargetInitOffset;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }

    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(QMUIPullRefreshLayout parent, @Nullable View child);
    }

    /** Where the refresh view sits (its top, px) for the target's current offset. */
    public interface RefreshOffsetCalculator {
        int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                   int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset);
    }

    /** The refresh view's side: told of the pull, of the refresh start and of its end. */
    public interface IRefreshView {
        void stop();

        void doRefresh();

        void onPull(int offset, int total, int overPull);
    }

    /** The default refresh view: a spinner. */
    public static class RefreshView extends ProgressBar implements IRefreshView {
        public RefreshView(Context context) {
            super(context);
        }

        /**
         * This and the two callbacks below are empty, so the default spinner neither follows the
         * pull nor starts and stops with the refresh; QMUI's own default view draws a ring that
         * grows with the pull and spins only while refreshing.
         */
        @Override
        public void stop() {
        }

        @Override
        public void doRefresh() {
        }

        @Override
        public void onPull(int offset, int total, int overPull) {
        }
    }
}
