/*
 * Draws each tag of a list owned by the caller and marks the one at selectedPosition as selected.
 * A tap on an unselected tag moves the selection, redraws every row and passes that tag's id to
 * the listener. A repeat tap on the chosen tag never reaches the listener.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.vo.sm.LyGroupTagListInfo;

import java.util.List;

/**
 * The group-directory tag strip. One tag is chosen at a time (the first at the start); tapping
 * another chooses it and hands its id to the listener.
 */
public class LyGroupTagAdapter extends RecyclerView.Adapter<LyGroupTagAdapter.ViewHolder> {

    public interface OnTagClickListener {
        void onTagClick(String tagId);
    }

    private final List<LyGroupTagListInfo.ResultBean.TagListBean> tagList;
    private OnTagClickListener onTagClickListener;
    /**
     * Starts at 0, so the first tag is drawn as chosen before any tap, without the listener being
     * told.
     */
    private int selectedPosition = 0;

    public LyGroupTagAdapter(List<LyGroupTagListInfo.ResultBean.TagListBean> tagList) {
        this.tagList = tagList;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_group_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LyGroupTagListInfo.ResultBean.TagListBean tag = tagList.get(position);
        holder.tagTxt.setText(tag.getTag_name());
        holder.tagTxt.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // NO_POSITION occurs while a full refresh is pending. Both that case and a tap on the
            // chosen tag are ignored.
            if (index == RecyclerView.NO_POSITION || index == selectedPosition) return;
            selectedPosition = index;
            // A full refresh clears the old tag's selected state and sets the new one's.
            notifyDataSetChanged();
            if (onTagClickListener != null) {
                // The id is read from the list at the tap's current position, not from the bean
                // captured at bind time.
                onTagClickListener.onTagClick(tagList.get(index).getTag_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tagTxt;

        ViewHolder(View itemView) {
            super(itemView);
            tagTxt = itemView.findViewById(R.id.tag_txt);
        }
    }
}
