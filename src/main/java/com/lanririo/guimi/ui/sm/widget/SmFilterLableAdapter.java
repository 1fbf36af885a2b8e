/*
 * RecyclerView adapter that draws filter labels as chips, with one position drawn as selected. The
 * selection lives in selectedPosition. Tapping a row moves the selection there, reports the tap to
 * the listener and rebinds all rows, so only the new selection is drawn as selected. The list is
 * held by reference, so its owner changes it in place and then notifies the adapter.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.vo.sm.SmFilterLableInfo;

import java.util.List;

public class SmFilterLableAdapter extends RecyclerView.Adapter {
    private List<SmFilterLableInfo> labels;
    /**
     * Starts at 0, so the first label is drawn as selected until something else is chosen.
     */
    private int selectedPosition=0;
    private OnItemLabelClickListenr listener;

    SmFilterLableAdapter(List<SmFilterLableInfo> labels) {
        this.labels = labels;
    }

    /**
     * Rebinds every row, so the old selection loses its highlight and the new one gains it.
     */
    void setSelectedPositon(int position){
        selectedPosition=position;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_filter_lable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.lableTxt.setText(labels.get(position).getDesc());
        if(position==selectedPosition){
            viewHolder.lableTxt.setTextColor(Color.WHITE);
            viewHolder.lableTxt.setBackgroundResource(R.drawable.sm_shape_filter_lable_selected);
        }else{
            viewHolder.lableTxt.setTextColor(Color.parseColor("#CC151729"));
            viewHolder.lableTxt.setBackgroundResource(R.drawable.sm_shape_filter_label_normal);
        }
        // A new listener is attached on each bind; the selection comes from the holder's adapter
        // position at click time, while the listener gets the position captured when the row was
        // bound.
        viewHolder.itemView.setOnClickListener(v->{
            selectedPosition=viewHolder.getAdapterPosition();
            if(listener!=null){
                listener.onItemLabelClick(position);
            }
            // A full refresh is needed because both the old and the new selected rows change
            // style.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    void setOnItemLabelClickListenr(OnItemLabelClickListenr listenr){
        this.listener=listenr;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lable_txt)
        TextView lableTxt;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



    public interface OnItemLabelClickListenr{
        void onItemLabelClick(int position);
    }
}
