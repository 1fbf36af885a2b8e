/*
 * Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.popup.QMUIPopup (only QMUI 2.x, built on
 * androidx, is served): a floating box on a PopupWindow shown beside an anchor view, above it
 * (DIRECTION_TOP), below it (DIRECTION_BOTTOM) or over it (DIRECTION_NONE), falling back to the
 * other side when there is no room. Only the members the app calls.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Wraps subclass content in a white rounded box on a focusable PopupWindow that an outside touch
 * closes; setContentView must run before show(), which measures the box against the screen,
 * centres it on the anchor within the screen width and places it by the preferred direction.
 */
public class QMUIPopup {
    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_AUTO = 4;

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    protected final Context mContext;
    protected final PopupWindow mWindow;
    private int mPreferredDirection;
    private int mAnimStyle = ANIM_AUTO;
    private View mContentView;

    public QMUIPopup(Context context, int preferredDirection) {
        mContext = context;
        mPreferredDirection = preferredDirection;
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    public void setPreferredDirection(int preferredDirection) {
        mPreferredDirection = preferredDirection;
    }

    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /** Puts the content in a white rounded box; the window takes the content's size. */
    protected void setContentView(View root) {
        FrameLayout box = new FrameLayout(mContext);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        background.setStroke(1, 0xFFDDDDDD);
        box.setBackground(background);
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        box.addView(root, lp != null ? new FrameLayout.LayoutParams(lp.width, lp.height)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = box;
        mWindow.setContentView(box);
    }

    public void show(View anchor) {
        if (mContentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mWindow.setWidth(width);
        mWindow.setHeight(height);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() / 2 - width / 2;
        x = Math.max(0, Math.min(x, metrics.widthPixels - width));
        int y;
        switch (mPreferredDirection) {
            case DIRECTION_TOP:
                y = location[1] - height;
                if (y < 0) {
                    y = location[1] + anchor.getHeight();
                }
                break;
            case DIRECTION_BOTTOM:
                y = location[1] + anchor.getHeight();
                if (y + height > metrics.heightPixels) {
                    y = location[1] - height;
                }
                break;
            default:
                y = location[1];
                break;
        }
        // Only ANIM_GROW_FROM_CENTER is told apart here, getting the platform dialog animation,
        // and every other style gets the toast animation, where QMUI uses its own grow animations.
        mWindow.setAnimationStyle(mAnimStyle == ANIM_GROW_FROM_CENTER
                ? android.R.style.Animation_Dialog : android.R.style.Animation_Toast);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
