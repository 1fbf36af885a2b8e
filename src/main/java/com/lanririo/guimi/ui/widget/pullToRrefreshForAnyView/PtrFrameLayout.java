/*
 * Lets the user drag its content view (the last child, after the built-in status text) downward to
 * trigger a refresh. onInterceptTouchEvent records the down position and claims the gesture once
 * it passes the touch slop and the handler allows it. onTouchEvent then slides the content by half
 * the finger's travel and shows pull or release prompts. On release it either holds the content at
 * the threshold and calls onRefreshBegin, or springs it back. No new pull starts until
 * refreshComplete clears the refreshing flag.
 */
package com.lanririo.guimi.ui.widget.pullToRrefreshForAnyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;

/**
 * Pull-to-refresh around any content view (its last child). Pulling the content down, when the
 * PtrHandler allows it, moves the content and shows a status text above it; letting go past the
 * threshold starts the refresh, and refreshComplete puts the content back.
 */
public class PtrFrameLayout extends FrameLayout {
    private PtrHandler ptrHandler;
    private TextView headerView;
    private View contentView;
    private int touchSlop;
    private int refreshThreshold;
    private float downY;
    private boolean pulling;
    private boolean refreshing;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The threshold is 60 dp in pixels. It is both the header's height and the halved pull
        // distance that arms a refresh: at density 2 it is 120 px, so the finger must travel 240
        // px.
        refreshThreshold = Tools.dip2px(context, 60);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextSize(13);
        headerView.setTextColor(0xFF86858B);
        headerView.setVisibility(INVISIBLE);
        // The header is added in the constructor, so it is child 0 and any children from XML come
        // after it; that is why content() takes the last child.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, refreshThreshold, Gravity.TOP));
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    private View content() {
        // With only the header present there is no content, so null is returned and no touch is
        // intercepted; the first content found is cached.
        if (contentView == null && getChildCount() > 1) {
            contentView = getChildAt(getChildCount() - 1);
        }
        return contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ptrHandler == null || refreshing || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop starts a pull; upward moves stay with
                // the children.
                if (ev.getY() - downY > touchSlop
                        && ptrHandler.checkCanDoRefresh(this, content(), headerView)) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // The content moves at half the finger's travel and never rises above its rest position; a
        // 300 px drag gives an offset of 150.
        float offset = Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                headerView.setVisibility(VISIBLE);
                headerView.setText(offset >= refreshThreshold ? R.string.ptr_release_to_refresh
                        : R.string.ptr_pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // Release and cancel are treated alike; past the threshold the content stays at
                // the threshold height until refreshComplete.
                if (offset >= refreshThreshold && ptrHandler != null) {
                    refreshing = true;
                    moveContent(refreshThreshold);
                    headerView.setText(R.string.ptr_refreshing);
                    ptrHandler.onRefreshBegin(this);
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveContent(float offset) {
        if (content() != null) {
            content().setTranslationY(offset);
        }
    }

    private void reset() {
        moveContent(0);
        headerView.setVisibility(INVISIBLE);
    }

    public void refreshComplete() {
        refreshing = false;
        reset();
    }
}
