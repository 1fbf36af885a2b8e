/*
 * Wraps a RecycleViewIntermediary in a RecyclerView adapter by adding a blank 53 dp header at
 * position 0 and a footer after the data. Every data position is shifted down by one before it is
 * passed on. Header and footer span the full width: under a GridLayoutManager through a span
 * lookup set in the constructor, and under a StaggeredGridLayoutManager through full-span layout
 * params set at bind time. Callers set noMoreData and use footerHolder to switch the footer
 * between loading and end-of-list.
 */
package com.lanririo.guimi.ui.widget.adapter.recycleViewEndlessAdapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.ObservableScrollView.ObservableRecyclerVIew;
import com.lanririo.guimi.util.Tools;

/**
 * A list with a header row (adapter position 0), the intermediary's data rows (positions 1..n)
 * and, once there is data, a footer row that shows "loading" or "no more data". Header and footer
 * take the list's whole width in a grid.
 */
public class RecycleViewAdapterEndlessLoading extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Distinct view type ids, compared in getItemViewType, onCreateViewHolder and the span lookup.
     */
    public static final int TYPE_HEADER = 7888;
    public static final int TYPE_ITEM = 7898;
    public static final int TYPE_FOOTER = 7899;

    private RecyclerView.LayoutManager layoutManager;
    private RecycleViewIntermediary intermediary;
    private Activity activity;
    private ObservableRecyclerVIew mRecycleView;

    /**
     * Read on each footer bind: true shows the end-of-list text, false shows the spinner.
     */
    public boolean noMoreData;
    /**
     * The footer holder most recently created or bound. It is public so callers can switch the
     * footer directly without a rebind.
     */
    public FooterHolder footerHolder;

    public RecycleViewAdapterEndlessLoading(RecyclerView.LayoutManager layoutManager,
                                            RecycleViewIntermediary intermediary, Activity activity) {
        this.layoutManager = layoutManager;
        this.intermediary = intermediary;
        this.activity = activity;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The header and footer take every span and each data row takes one. For example, with
            // 2 spans the header fills its own row and data rows sit two per row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    public void setmRecycleView(ObservableRecyclerVIew recycleView) {
        this.mRecycleView = recycleView;
    }

    public ObservableRecyclerVIew getmRecycleView() {
        return mRecycleView;
    }

    @Override
    public int getItemCount() {
        int count = intermediary.getItemCount();
        // There is always one header, and a footer only when there is data. For example, 0 data
        // rows give 1, and 5 give 7 (header at 0, data at 1 to 5, footer at 6).
        return 1 + count + (count > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Positions 1 through the intermediary's count are data rows; every position after that is
        // the footer.
        if (position <= intermediary.getItemCount()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The header is an empty view, 53 dp tall converted to pixels, with no content of
                // its own.
                View header = new View(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Tools.dip2px(parent.getContext(), 53)));
                return new HeaderHolder(header);
            case TYPE_FOOTER:
                View footer = LayoutInflater.from(activity).inflate(R.layout.item_list_footer, parent, false);
                footerHolder = new FooterHolder(footer);
                return footerHolder;
            default:
                return intermediary.onCreateViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_ITEM) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid, a header or footer would otherwise fill only one column. Params
            // of any other type are replaced by full-span ones that keep the old height, or wrap
            // content when there are no params.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams full = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
                full.setFullSpan(true);
                holder.itemView.setLayoutParams(full);
            }
        }
        if (type == TYPE_FOOTER) {
            footerHolder = (FooterHolder) holder;
            if (noMoreData) {
                footerHolder.noMoreDataShow();
            } else {
                footerHolder.loadingShow();
            }
        } else if (type == TYPE_ITEM) {
            // Subtracting one removes the header, so adapter position 1 becomes the intermediary's
            // position 0.
            intermediary.onBindViewHolder(holder, position - 1);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView textView;

        FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.list_footer_progress);
            textView = (TextView) itemView.findViewById(R.id.list_footer_txt);
        }

        public void noMoreDataShow() {
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.no_more_data);
        }

        public void loadingShow() {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(R.string.loading_more);
        }
    }
}
