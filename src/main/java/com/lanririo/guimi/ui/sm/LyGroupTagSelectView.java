/*
 * Three-column RecyclerView whose own InnerAdapter binds one TextView per class in tags. The
 * chosen class comes from getChosenPosition: a tapped position wins, otherwise the first class
 * whose id equals initClassId. Every change to the list, the tap or the init id calls
 * notifyDataSetChanged, so each bound cell's selected state, which drives its background and text
 * colour, follows the current choice.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.LyGroupClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the group classes, one of which can be chosen by a tap. Before any tap, the class whose
 * id was given by setInitClassId counts as the chosen one.
 */
public class LyGroupTagSelectView extends RecyclerView {

    private final List<LyGroupClassInfo.ResultBean> tags = new ArrayList<>();

    private final InnerAdapter adapter = new InnerAdapter();

    /**
     * -1 means no tap is in effect; any other value is an index into tags.
     */
    private int selectedPosition = -1;

    /**
     * Fallback choice by id; it may name a class that is not among the loaded ones.
     */
    private String initClassId;

    public LyGroupTagSelectView(Context context) {
        this(context, null);
    }

    public LyGroupTagSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyGroupTagSelectView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(adapter);
    }

    public void setData(List<LyGroupClassInfo.ResultBean> data) {
        tags.clear();
        if (data != null) {
            tags.addAll(data);
        }
        // A tap past the new list's end is dropped, e.g. position 5 after loading 3 classes
        // becomes -1. A position still in range is kept even if a different class now sits there.
        if (selectedPosition >= tags.size()) {
            selectedPosition = -1;
        }
        adapter.notifyDataSetChanged();
    }

    public void setInitClassId(String initClassId) {
        this.initClassId = initClassId;
        adapter.notifyDataSetChanged();
    }

    /**
     * -1 drops a tapped choice, leaving the class of setInitClassId as the chosen one.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        adapter.notifyDataSetChanged();
    }

    /**
     * Id of the chosen class, or the one given by setInitClassId while none was tapped.
     */
    public String getSelectedTagId() {
        // A tap in range wins; otherwise the init id is returned as given, even when no loaded
        // class has it.
        if (selectedPosition >= 0 && selectedPosition < tags.size()) {
            return tags.get(selectedPosition).getClass_id();
        }
        return initClassId;
    }

    /**
     * Name of the chosen class; empty while the chosen id is not among the loaded classes.
     */
    public String getSelectedTagName() {
        int position = getChosenPosition();
        return position >= 0 ? tags.get(position).getClass_name() : "";
    }

    /**
     * Scans tags on each call, and onBindViewHolder calls it for every cell. A duplicate id
     * selects its first occurrence.
     */
    private int getChosenPosition() {
        if (selectedPosition >= 0 && selectedPosition < tags.size()) {
            return selectedPosition;
        }
        if (!TextUtils.isEmpty(initClassId)) {
            for (int i = 0; i < tags.size(); i++) {
                if (initClassId.equals(tags.get(i).getClass_id())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static class TagHolder extends ViewHolder {
        private final TextView tagTxt;

        TagHolder(TextView itemView) {
            super(itemView);
            tagTxt = itemView;
        }
    }

    private class InnerAdapter extends Adapter<TagHolder> {

        @Override
        public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(parent.getContext(), 36));
            int margin = Tools.dip2px(parent.getContext(), 8);
            lp.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setBackgroundResource(R.drawable.ly_group_tag_item_bg);
            // getResources here is the outer view's, so the colour state list comes from the
            // view's context.
            textView.setTextColor(getResources().getColorStateList(R.color.ly_group_tag_item_text));
            return new TagHolder(textView);
        }

        @Override
        public void onBindViewHolder(TagHolder holder, int position) {
            holder.tagTxt.setText(tags.get(position).getClass_name());
            // setSelected switches the cell to the selected states of its background and text
            // colours.
            holder.tagTxt.setSelected(position == getChosenPosition());
            // The position is read at tap time because notifyDataSetChanged can move items. A tap
            // during a relayout can give RecyclerView.NO_POSITION (-1), which clears the tap.
            holder.tagTxt.setOnClickListener(v -> setSelectedPosition(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }
    }
}
