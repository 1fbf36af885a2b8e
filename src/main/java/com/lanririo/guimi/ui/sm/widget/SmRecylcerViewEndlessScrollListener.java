/*
 * After each scroll, records whether the last item of the list is on screen. When the scroll state
 * next becomes dragging or idle while at the end, it calls the OnLoadMoreListener. isAtEnd starts
 * false, so onScrolled must have run before onScrollStateChanged can fire the callback.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 对{@link RecyclerView}滑动监听，主要用于触发滑动到底部加载更多功能
 *
 */
public class SmRecylcerViewEndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set only in onScrolled; it keeps its last value when no layout manager is attached or the
     * layout manager is of another type.
     */
    private boolean isAtEnd;
    private OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    public SmRecylcerViewEndlessScrollListener() {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            // Fires on every later drag or idle state while the list stays at its end, since
            // isAtEnd is not cleared here.
            case RecyclerView.SCROLL_STATE_IDLE:
                if (isAtEnd && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int itemCount = layoutManager.getItemCount();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // The last visible (not completely visible) positions of all spans are compared.
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                int lastVisibleItemPosition = -1;
                for (int position : lastVisibleItemPositions) {
                    // Takes the largest position over all spans, e.g. spans at 7 and 9 with 10
                    // items give 9 >= 9, so the list counts as at its end.
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                }
                isAtEnd = lastVisibleItemPosition >= (itemCount - 1);
            } else if (layoutManager instanceof GridLayoutManager) {
                // Checked before LinearLayoutManager because GridLayoutManager is its subclass;
                // grids and lists both require the last item to be fully visible, unlike the
                // staggered case.
                isAtEnd = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() >= (itemCount - 1);
            } else if (layoutManager instanceof LinearLayoutManager) {
                isAtEnd = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() >= (itemCount - 1);
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
