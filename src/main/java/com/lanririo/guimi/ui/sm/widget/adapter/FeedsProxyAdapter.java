package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanririo.guimi.ui.widget.adapter.FeedsAdapter;

/**
 * Shows the rows of the list-style {@link FeedsAdapter} in a RecyclerView: each holder is a frame
 * whose one child is the row view FeedsAdapter builds (and reuses) for that position. A tap on a
 * row hands its position to the listener.
 */
public class FeedsProxyAdapter extends RecyclerView.Adapter<FeedsProxyAdapter.ProxyHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final FeedsAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public FeedsProxyAdapter(FeedsAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The FeedsAdapter item at this position (a Feed for a feed row).
     */
    public Object getItemAtPosition(int position) {
        if (position < 0 || position >= adapter.getCount()) return null;
        return adapter.getItem(position);
    }

    /**
     * The feed rows only: FeedsAdapter's own footer row is left out, as the RecyclerView's endless
     * adapter adds the footer.
     */
    @Override
    public int getItemCount() {
        int count = adapter.getCount();
        return count > 0 && adapter.getItem(count - 1) == null ? count - 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public ProxyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProxyHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull ProxyHolder holder, int position) {
        FrameLayout container = (FrameLayout) holder.itemView;
        View convertView = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        View rowView = adapter.getView(position, convertView, container);
        if (rowView != convertView) {
            container.removeAllViews();
            if (rowView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rowView.getParent()).removeView(rowView);
            }
            container.addView(rowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
    }

    static class ProxyHolder extends RecyclerView.ViewHolder {
        ProxyHolder(View itemView) {
            super(itemView);
        }
    }
}
