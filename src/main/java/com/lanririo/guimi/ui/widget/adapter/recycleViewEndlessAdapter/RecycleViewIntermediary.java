package com.lanririo.guimi.ui.widget.adapter.recycleViewEndlessAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The data rows of a RecycleViewAdapterEndlessLoading: how many there are, and how each is built
 * and bound (position counts data rows only, without the adapter's header).
 */
public interface RecycleViewIntermediary {
    int getItemCount();

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
