package com.lanririo.guimi.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ObservableScrollViewCallbacks;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ScrollState;
import com.lanririo.guimi.util.ToastUtil;

/**
 * A pull-to-refresh list of feeds with a loading/error view over it. Subclasses load pages with
 * processor, keep isLoading and isLastPage, and get onRefresh (pull), onLastItemVisible (the end
 * of the list came into view) and onViewScrolling (the list's scroll position).
 */
public abstract class BaseObservableListFragment extends BaseFragment implements SmPullRefreshListView.onRefreshListener {
    protected ObservableListView listView;
    protected LoadingLayout loadingView;
    protected FeedsProcessor processor;
    protected boolean isLoading;
    protected boolean isLastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_observable_list, container, false);
        SmPullRefreshListView refreshLayout = (SmPullRefreshListView) view.findViewById(R.id.pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (ObservableListView) view.findViewById(R.id.list_view);
        loadingView = (LoadingLayout) view.findViewById(R.id.loading_layout);
        listView.setOnListScrollListener(new ObservableListView.OnListScrollListener() {
            @Override
            public void onViewScrolling(int scrollY) {
                BaseObservableListFragment.this.onViewScrolling(scrollY);
            }

            @Override
            public void onLastItemVisible() {
                BaseObservableListFragment.this.onLastItemVisible();
            }
        });
        processor = new FeedsProcessor(getActivity());
        return view;
    }

    /** Pull to refresh: load the first page again. */
    @Override
    public abstract void onRefresh();

    /** The last row of the list came into view: load the next page if there is one. */
    public void onLastItemVisible() {
    }

    /** The list is now scrollY px from its top. */
    public void onViewScrolling(int scrollY) {
    }

    /**
     * Shows a failed or empty load. With keepList the rows stay and the message is a toast;
     * otherwise the message and icon cover the list, and with retry a tap on them refreshes.
     */
    protected void onShowErrorMsg(String errorMsg, boolean keepList, int iconRes, boolean retry) {
        listView.onRefreshComplete();
        if (keepList) {
            loadingView.onHide();
            ToastUtil.showToast(getActivity(), errorMsg);
        } else {
            loadingView.onShow(errorMsg, iconRes, retry);
            if (retry) {
                loadingView.setOnLoadingClickListener(() -> {
                    loadingView.onLoading();
                    onRefresh();
                });
            }
        }
    }

    /**
     * The list view of these screens: it reports its scroll position (px from the top of its
     * content) and touches to the scroll callbacks and the list listener, scrolls to a position,
     * and ends the pull-to-refresh of the layout around it.
     */
    public static class ObservableListView extends ListView {

        public interface OnListScrollListener {
            void onViewScrolling(int scrollY);

            void onLastItemVisible();
        }

        private ObservableScrollViewCallbacks callbacks;
        private OnListScrollListener listScrollListener;
        /** Height of each row seen so far, by position, to add up the rows above the first shown. */
        private final SparseIntArray rowHeights = new SparseIntArray();
        private int scrollY;
        private int lastScrollY;
        private boolean firstScroll = true;
        private boolean dragging;
        private ScrollState scrollState = ScrollState.STOP;

        public ObservableListView(Context context) {
            super(context);
            init();
        }

        public ObservableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ObservableListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            super.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    onListScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }

        public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        public void setOnListScrollListener(OnListScrollListener listener) {
            this.listScrollListener = listener;
        }

        public int getCurrentScrollY() {
            return scrollY;
        }

        private void onListScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (getChildCount() == 0) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                rowHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
            }
            int above = 0;
            for (int position = 0; position < firstVisibleItem; position++) {
                above += rowHeights.get(position, getChildAt(0).getHeight());
            }
            scrollY = above - getChildAt(0).getTop();
            if (scrollY != lastScrollY) {
                scrollState = scrollY > lastScrollY ? ScrollState.UP : ScrollState.DOWN;
                lastScrollY = scrollY;
                if (callbacks != null) {
                    callbacks.onScrollChanged(scrollY, firstScroll, dragging);
                }
                firstScroll = false;
                if (listScrollListener != null) {
                    listScrollListener.onViewScrolling(scrollY);
                }
            }
            if (listScrollListener != null && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                listScrollListener.onLastItemVisible();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    firstScroll = true;
                    scrollState = ScrollState.STOP;
                    if (callbacks != null) {
                        callbacks.onDownMotionEvent();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (callbacks != null) {
                        callbacks.onUpOrCancelMotionEvent(scrollState);
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }

        /** Scrolls so that the content is y px above the top of the list. */
        public void scrollVerticallyTo(int y) {
            int position = 0;
            int above = 0;
            int fallback = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
            while (position < getCount() - 1 && fallback > 0
                    && above + rowHeights.get(position, fallback) <= y) {
                above += rowHeights.get(position, fallback);
                position++;
            }
            setSelectionFromTop(position, above - y);
        }

        /** Ends the pull-to-refresh of the layout this list sits in. */
        public void onRefreshComplete() {
            ViewParent parent = getParent();
            while (parent != null && !(parent instanceof SmPullRefreshListView)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                ((SmPullRefreshListView) parent).finishRefresh();
            }
        }
    }
}
