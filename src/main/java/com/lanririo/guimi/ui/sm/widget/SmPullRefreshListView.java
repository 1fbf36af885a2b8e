/*
 * Pull-to-refresh container on QMUIPullRefreshLayout with a custom header and a follow-the-finger
 * offset calculator; refresh events go to an optional listener. On inflate it searches the first
 * CoordinatorLayout child for an AppBarLayout and a RecyclerView. The child-scroll callback then
 * reports whether the content can still scroll up, and while it can, no pull starts. That decision
 * draws on the refreshing flag (set in onRefresh, cleared in finishRefresh), the last target
 * offset and whether the app bar is moved.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIFollowRefreshOffsetCalculator;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.lanririo.guimi.util.Tools;

public class SmPullRefreshListView extends QMUIPullRefreshLayout {

    private onRefreshListener refreshListener;
    /**
     * Last offset passed to onMoveTarget, read by the scroll callback.
     */
    private int targetOffset;
    private boolean refreshing = false;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    /**
     * True while the app bar's vertical offset is non-zero, that is, while it is partly or fully
     * collapsed.
     */
    private boolean appBarScrolled;

    public SmPullRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmPullRefreshListView(Context context) {
        this(context,null);
    }

    public SmPullRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(){
        setRefreshOffsetCalculator(new QMUIFollowRefreshOffsetCalculator());
        setOnPullListener(new OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {
                targetOffset = offset;
            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                refreshing = true;
                if (refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        });

        setChildScrollUpCallback((parent, child) -> {
            boolean canscroll = false;

            if (recyclerView != null){
                // A scrolled list or a moved app bar both count as scrollable, so a pull starts
                // only when the list and the bar are both at rest at the top.
                canscroll = recyclerView.canScrollVertically(-1) || appBarScrolled;
            }else {
                if (appBarLayout != null) {

                    canscroll = !(targetOffset != 0 && refreshing) &&
                            (getTargetView().canScrollHorizontally(-1) || appBarScrolled);
                } else {
                    // Without a coordinator setup, the target view's own upward scroll decides.
                    canscroll = getTargetView().canScrollVertically(-1);
                }
            }

            return canscroll;
        });
        // The 64 dp threshold is converted to pixels for the current screen.
        setAutoScrollToRefreshMinOffset(Tools.dip2px(getContext(),64));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();

        // Only the first CoordinatorLayout child is searched; the outer break stops after it even
        // if one of the two views was not found.
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView instanceof CoordinatorLayout) {
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) childView;
                int coordinatorCount = coordinatorLayout.getChildCount();

                for (int j = 0; j < coordinatorCount; j++) {
                    View child = coordinatorLayout.getChildAt(j);
                    if (child instanceof AppBarLayout){
                        appBarLayout = (AppBarLayout) child;
                    }else if (child instanceof RecyclerView){
                        recyclerView = (RecyclerView) child;
                    }
                    // The search stops once both are found; until then a later AppBarLayout or
                    // RecyclerView replaces an earlier one.
                    if (appBarLayout != null && recyclerView != null) break;
                }
                break;
            }
        }

        if (appBarLayout != null) {
            // Any non-zero offset, such as -120 while partly collapsed, marks the bar as scrolled,
            // and an offset of 0 clears the mark.
            appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> appBarScrolled = verticalOffset != 0);
        }
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Cleared after the base class finishes, so the scroll callback no longer treats the view
        // as refreshing.
        refreshing = false;
    }

    @Override
    protected View createRefreshView() {
        return new SmPullToRefreshListViewHeader(getContext());
    }

    public interface onRefreshListener{
        void onRefresh();
    }

    public void setOnRefreshListener(onRefreshListener listener){
        this.refreshListener = listener;
    }

}
