/*
 * setAdapter wraps the given adapter so that grid positions run: header rows, then the data cells
 * padded to a full last row, then footer rows. Each header or footer row takes as many cells as
 * there are columns. The first cell holds a full-width container around the view, and the rest are
 * invisible fillers. Adding a header or footer, or a change in the inner adapter, notifies the
 * wrapper so the counts are worked out again.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show full-width views above its first row (headers) and below its last row
 * (footers). Each header or footer takes a whole row: its first cell holds the view stretched to
 * the grid's width, and the other cells of that row are empty.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    /**
     * The order of these lists is the order of the rows.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Works before or after setAdapter; afterwards the grid recounts at once.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the wrapper, and the grid gets null.
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    private int columns() {
        int columns = getNumColumns();
        // A count of 0 or less is treated as 1, so the position arithmetic never divides by zero.
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds a header or footer view and measures itself to the grid's full inner width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: a grid measured at 1080 with 20 padding on each side gives an exact width
            // of 1040. Before the grid is measured the width is 0 or less, and the given spec is
            // kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class WrapperAdapter extends BaseAdapter {
        private static final int TYPE_FULL_WIDTH = 0;
        private static final int TYPE_FILLER = 1;
        private final ListAdapter adapter;

        WrapperAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the inner adapter's change and invalidate events, so the grid updates
            // without callers knowing about the wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Example: 2 headers with 3 columns take 6 cells.
            return headerViews.size() * columns();
        }

        /** Data cells plus the empty cells that complete the last data row. */
        private int dataCells() {
            int count = adapter.getCount();
            int rest = count % columns();
            // Example: 7 items with 3 columns leave rest 1, giving 7 + 3 - 1 = 9 cells, while 6
            // items stay 6.
            return rest == 0 ? count : count + columns() - rest;
        }

        @Override
        public int getCount() {
            // Example: 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + dataCells() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Header, padding and footer cells have no item: they give null here, -1 as an id, and
            // are disabled.
            int dataPosition = position - headerCells();
            if (dataPosition >= 0 && dataPosition < adapter.getCount()) {
                return adapter.getItem(dataPosition);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            int dataPosition = position - headerCells();
            if (dataPosition >= 0 && dataPosition < adapter.getCount()) {
                return adapter.getItemId(dataPosition);
            }
            return -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int dataPosition = position - headerCells();
            return dataPosition >= 0 && dataPosition < adapter.getCount() && adapter.isEnabled(dataPosition);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False, since header, footer and filler cells are all disabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Types 0 and 1 belong to the wrapper, so each inner type is moved up by 2.
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int dataPosition = position - headerCells();
            if (dataPosition >= 0 && dataPosition < adapter.getCount()) {
                int type = adapter.getItemViewType(dataPosition);
                // Negative inner types such as IGNORE_ITEM_VIEW_TYPE pass through without the
                // shift.
                return type < 0 ? type : type + 2;
            }
            // Full-width rows are not recycled, because each holds its own view.
            if (position < headerCells() || dataPosition >= dataCells()) {
                // Only the first cell of a full-width row is left out of recycling; the other
                // cells in that row are fillers.
                return ((position % columns()) == 0) ? IGNORE_ITEM_VIEW_TYPE : TYPE_FILLER;
            }
            // The empty cells that pad out the last data row.
            return TYPE_FILLER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int dataPosition = position - headerCells();
            if (dataPosition >= 0 && dataPosition < adapter.getCount()) {
                return adapter.getView(dataPosition, convertView, parent);
            }
            View fixedView = null;
            if (position < headerCells()) {
                // Example: with 3 columns, position 4 is in header row 1.
                fixedView = headerViews.get(position / columns());
            } else if (dataPosition >= dataCells()) {
                // Example: with 3 header cells and 9 data cells, position 12 gives data position
                // 9, and (9 - 9) / 3 = 0, which is footer 0.
                fixedView = footerViews.get((dataPosition - dataCells()) / columns());
            }
            if (fixedView != null && position % columns() == 0) {
                FullWidthLayout container = new FullWidthLayout(parent.getContext());
                // A new container is made on every call and a view can have only one parent, so
                // the view is first taken out of the previous one.
                if (fixedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixedView.getParent()).removeView(fixedView);
                }
                container.addView(fixedView);
                return container;
            }
            // An empty cell as tall as the row's full-width view (or the row's data cells).
            View filler = convertView != null ? convertView : new View(parent.getContext());
            // A positive layout-params height wins, then a positive measured height, then
            // WRAP_CONTENT. Example: a header declared 200 tall gives fillers of 200.
            int height = fixedView != null && fixedView.getMeasuredHeight() > 0
                    ? fixedView.getMeasuredHeight() : AbsListView.LayoutParams.WRAP_CONTENT;
            if (fixedView != null && fixedView.getLayoutParams() != null
                    && fixedView.getLayoutParams().height > 0) {
                height = fixedView.getLayoutParams().height;
            }
            filler.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            // Invisible rather than gone, so the cell still takes up its space in the row.
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
