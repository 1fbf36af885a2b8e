/*
 * Keeps the chosen photo URIs in order and shows them as grid cells, followed by one trailing add
 * cell that disappears once maxPhotoCount photos are held. Each mutator ends in dataChanged, which
 * refreshes the whole grid and reports the new photo count, even when the call changed nothing. A
 * click reports the cell's position and whether it is the add cell, and the listener decides what
 * to do with it.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.CertificationPhotoView;
import com.lanririo.guimi.ui.sm.widget.SmStartCertificationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of the certification and post screens: the chosen photos, then an "add" cell while
 * fewer than {@link SmStartCertificationActivity#maxPhotoCount} are chosen.
 */
public class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int index, boolean isAddItem);
    }

    public interface OnDataChangeListener {
        void onDataChange(int count);
    }

    /**
     * Never holds null or more than maxPhotoCount entries, because every add checks both
     * conditions and update rejects null.
     */
    private final List<Uri> uris = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnDataChangeListener dataChangeListener;

    public CertificationAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    public int getReallyPhotoSize() {
        return uris.size();
    }

    public List<Uri> getReallyPhotoUris() {
        // Returns a copy, so changes made by a caller don't reach the adapter's list.
        return new ArrayList<>(uris);
    }

    /**
     * Adds the photos in order; those beyond the maximum are dropped.
     */
    public void addUri(List<Uri> list) {
        for (Uri uri : list) {
            // Checked for each element: with a maximum of 9 and 7 photos held, a list of 4 adds
            // only the first 2, and null elements are skipped.
            if (uri != null && uris.size() < SmStartCertificationActivity.maxPhotoCount) {
                uris.add(uri);
            }
        }
        dataChanged();
    }

    public void addUri(Uri uri) {
        if (uri != null && uris.size() < SmStartCertificationActivity.maxPhotoCount) {
            uris.add(uri);
        }
        dataChanged();
    }

    public void update(int position, Uri uri) {
        // Out-of-range positions, including the add cell's position, and null URIs are ignored.
        if (uri != null && position >= 0 && position < uris.size()) {
            uris.set(position, uri);
        }
        dataChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < uris.size()) {
            uris.remove(position);
        }
        dataChanged();
    }

    private void dataChanged() {
        notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onDataChange(uris.size());
        }
    }

    private boolean isAddItem(int position) {
        // The add cell's position equals the photo count; when the grid is full, no cell has that
        // position, so this is false for every shown cell.
        return position == uris.size();
    }

    @Override
    public int getItemCount() {
        // For example, with 3 photos and a maximum of 9 there are 4 cells, the last one being the
        // add cell; with 9 photos there are 9 cells.
        return uris.size() < SmStartCertificationActivity.maxPhotoCount ? uris.size() + 1 : uris.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_certification_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final boolean addItem = isAddItem(position);
        if (addItem) {
            holder.photoView.setActualImageResource(R.drawable.sm_ic_add_photo);
        } else {
            holder.photoView.setImageURI(uris.get(position));
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because removals shift cells after they were
            // bound.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && itemClickListener != null) {
                // isAddItem is evaluated again on the current position, so a cell that has moved
                // since binding is reported correctly.
                itemClickListener.onItemClick(index, isAddItem(index));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CertificationPhotoView photoView;

        ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
        }
    }
}
