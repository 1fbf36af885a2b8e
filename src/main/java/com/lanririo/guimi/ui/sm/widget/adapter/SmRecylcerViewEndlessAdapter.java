/*
 * Delegates counts, view types, holder creation, binding and lifecycle calls to the inner adapter
 * for every position before the footer. The footer sits at the position equal to the inner count
 * and is drawn from the noMoreData flag. setNoMoreData redraws the last bound footer at once, and
 * any later bind reads the flag again. For a GridLayoutManager present at attach time, and for
 * staggered grids, the footer is stretched over the whole row.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanririo.guimi.R;

import java.util.List;

/**
 * Wraps the adapter given to {@link com.lanririo.guimi.ui.sm.widget.SmRecylcerView} and adds one
 * footer row after its items: a spinner while more pages may come, "没有更多了" once
 * setNoMoreData(true). An empty list gets no footer. The wrapper is what the RecyclerView holds, so
 * callers notify the wrapper after changing the data.
 */
public class SmRecylcerViewEndlessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer's view type; the inner adapter's own view types must differ from this value or
     * its items would be inflated as footers.
     */
    private static final int TYPE_FOOTER = 0x7ffffff0;

    private final RecyclerView.Adapter innerAdapter;
    private boolean noMoreData;
    /**
     * The last footer holder that was bound. It lets setNoMoreData change the footer without a
     * notify.
     */
    private FooterHolder footerHolder;

    public SmRecylcerViewEndlessAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footerHolder != null) {
            footerHolder.show(noMoreData);
        }
    }

    private int getInnerCount() {
        // With no inner adapter the count is 0, so there is no footer either.
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    private boolean isFooter(int position) {
        // Example: 10 inner items fill positions 0 to 9, and position 10 is the footer.
        return position == getInnerCount();
    }

    @Override
    public int getItemCount() {
        int count = getInnerCount();
        // Example: 10 inner items give 11 positions, while 0 give 0, so an empty list shows no
        // spinner.
        return count > 0 ? count + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Inner view types pass through unchanged, so each one reaches the inner adapter's
        // onCreateViewHolder.
        return isFooter(position) ? TYPE_FOOTER : innerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_endless_footer, parent, false);
            return new FooterHolder(view);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            // Remembered so that setNoMoreData can update this holder directly.
            footerHolder = (FooterHolder) holder;
            footerHolder.show(noMoreData);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            // Payloads mean nothing to the footer, so it is fully rebound.
            onBindViewHolder(holder, position);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position, payloads);
    }

    /**
     * In a grid the footer takes the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The current lookup is captured so that inner items keep their span sizes; without
            // one, each takes 1 span. Example: span count 3, so the footer gets 3. A layout
            // manager set after this call does not get this lookup.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFooter(position)) return gridManager.getSpanCount();
                    return innerLookup != null ? innerLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterHolder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so the footer is made full-span when it
            // attaches.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            return;
        }
        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The footer holder was not created by the inner adapter, so its events are not passed on.
        if (!(holder instanceof FooterHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView tipTxt;

        FooterHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.footer_progress_bar);
            tipTxt = itemView.findViewById(R.id.footer_tip_txt);
        }

        /**
         * Either a spinner with the loading text, or no spinner and the no-more-data text.
         */
        void show(boolean noMoreData) {
            progressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
            tipTxt.setText(noMoreData ? R.string.sm_no_more_data : R.string.sm_loading_more);
        }
    }
}
