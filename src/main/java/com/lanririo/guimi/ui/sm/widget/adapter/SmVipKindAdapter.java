/*
 * Displays VIP purchase options as a list in which exactly one row is highlighted. The selected
 * row uses a light text style on the selected background, and the other rows use dark text on the
 * normal background. A tap stores that row's position as the selection, rebinds every row through
 * notifyDataSetChanged so the old and new rows swap styles, and then reports the position to an
 * optional listener. The current price is shown after integer division by 100.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.vo.sm.SmVipKindInfo;

import java.util.ArrayList;
import java.util.List;

public class SmVipKindAdapter extends RecyclerView.Adapter {
    /**
     * Index of the highlighted row. It starts at 0, so the first option is highlighted before any
     * tap.
     */
    private int selectedPosition;
    /**
     * The constructor replaces this empty list with its argument.
     */
    private List<SmVipKindInfo.ResultBean.MemberListBean.ListBean> vipKindList=new ArrayList<>();
    private OnVipItemSelectedLister itemSelectedListener;

    public SmVipKindAdapter(List<SmVipKindInfo.ResultBean.MemberListBean.ListBean> vipKindList) {
        this.vipKindList=vipKindList;
    }

    public interface OnVipItemSelectedLister{
        void onVipItemSelected(int position);
    }

    public void setOnVipItemSelectedLister(OnVipItemSelectedLister itemSelectedListener){
        this.itemSelectedListener=itemSelectedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_vip_kind,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        ViewHolder viewHolder= (ViewHolder) holder;
        // Every style property is set in both branches, so a recycled holder never keeps colors or
        // the icon from the other state.
        if(selectedPosition!=position){
            viewHolder.itemView.setBackgroundResource(R.drawable.sm_shape_item_buy_vip_normal_bg);
            viewHolder.vipTitleTxt.setTextColor(Color.parseColor("#FF040404"));
            viewHolder.priceTxt.setTextColor(Color.parseColor("#FF040404"));
            viewHolder.previousTxt.setTextColor(Color.parseColor("#66040404"));
            viewHolder.dataLimitTxt.setTextColor(Color.parseColor("#E6040404"));
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#66040404"));
            viewHolder.priceTxt.setCompoundDrawablesWithIntrinsicBounds(viewHolder.itemView.getResources().getDrawable(R.drawable.sm_ic_yuan),null,null,null);
        }else {
            viewHolder.itemView.setBackgroundResource(R.drawable.sm_shape_item_buy_vip_slected_bg);
            viewHolder.vipTitleTxt.setTextColor(Color.parseColor("#FFffffff"));
            viewHolder.priceTxt.setTextColor(Color.parseColor("#FFffffff"));
            viewHolder.previousTxt.setTextColor(Color.parseColor("#66ffffff"));
            viewHolder.dataLimitTxt.setTextColor(Color.parseColor("#E6ffffff"));
            viewHolder.lineView.setBackgroundColor(Color.parseColor("#66ffffff"));
            viewHolder.priceTxt.setCompoundDrawablesWithIntrinsicBounds(viewHolder.itemView.getResources().getDrawable(R.drawable.sm_ic_yuan_white),null,null,null);
        }

        // The position is stored on the view as a tag and read back by the click handler below.
        holder.itemView.setTag(position);

        viewHolder.itemView.setOnClickListener(v -> {
            selectedPosition = (int) v.getTag();
            // A full rebind is used because both the previously selected row and the newly
            // selected row need restyling.
            notifyDataSetChanged();
            if(itemSelectedListener!=null){
                itemSelectedListener.onVipItemSelected(selectedPosition);
            }
        });

        final SmVipKindInfo.ResultBean.MemberListBean.ListBean data=vipKindList.get(position);
        viewHolder.dataLimitTxt.setText(data.getExt_content());
        // The original price is shown as its plain string, without the division by 100 applied to
        // the current price.
        viewHolder.previousTxt.setText(String.valueOf(data.getOriginal_price()));
        try {
            // Integer division truncates: an rmb value of 2990 shows as 29, and 99 shows as 0.
            int price=data.getRmb()/100;
            viewHolder.priceTxt.setText(String.valueOf(price));
        }catch (Exception e){
            viewHolder.priceTxt.setText(String.valueOf(data.getRmb()));
        }

        viewHolder.vipTitleTxt.setText(data.getTitle());

    }

    @Override
    public int getItemCount() {
        return vipKindList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vip_title_txt)
        TextView vipTitleTxt;
        @BindView(R.id.previous_txt)
        TextView previousTxt;
        @BindView(R.id.price_txt)
        TextView priceTxt;
        @BindView(R.id.data_limit_txt)
        TextView dataLimitTxt;
        @BindView(R.id.line_view)
        View lineView;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
