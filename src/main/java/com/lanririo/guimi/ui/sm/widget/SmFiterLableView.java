/*
 * Titled block of filter labels laid out in a four-column grid. init inflates the layout, binds
 * the views and sets up the grid manager, a spacing decoration and a SmFilterLableAdapter that
 * shares labelList. setListData replaces that list's contents in place so the adapter sees them.
 * setClickePosiont passes the selection on to the adapter, and label taps reach the caller through
 * setOnItemLabelClickListenr.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.SmFilterLableInfo;

import java.util.ArrayList;
import java.util.List;

public class SmFiterLableView extends FrameLayout{
    private List<SmFilterLableInfo> labelList=new ArrayList<>();
    @BindView(R.id.label_tip_txt)
    TextView labelTipTxt;
    @BindView(R.id.lable_list_view)
    RecyclerView lableListView;

    /**
     * Built when the field is initialised, before the constructor body, so init can attach it; it
     * holds the same list object as labelList.
     */
    private  SmFilterLableAdapter adapter=new SmFilterLableAdapter(labelList);

    private int selectedPosition;

    public SmFiterLableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setClickePosiont(int position){
        selectedPosition=position;
        if(adapter!=null)
            adapter.setSelectedPositon(position);
    }

    public SmFiterLableView(@NonNull Context context) {
        this(context,null);
    }

    public SmFiterLableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_filter_lable,this,true);
        ButterKnife.bind(this);
        GridLayoutManager manager=new GridLayoutManager(getContext(),4);
        // Auto-measure lets the grid take the height of its rows inside the wrapping layout.
        manager.setAutoMeasureEnabled(true);
        lableListView.setLayoutManager(manager);
        lableListView.addItemDecoration(new InnerCustomizeRecyclerViewItemSpace());
        lableListView.setAdapter(adapter);
        // Applies the starting selection, which is 0 unless set otherwise.
        adapter.setSelectedPositon(selectedPosition);
    }

    /**
     * The items of the last row get no bottom gap; with 4 columns and 9 items, that is position 8.
     * Each edge column gets 7.5dp only on its inner side, and middle columns get 7.5dp on both
     * sides.
     */
    private class InnerCustomizeRecyclerViewItemSpace extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //先获取总的数量
            int childCount=parent.getAdapter().getItemCount();
            //每行的列数
            int colomCount= ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Edge columns get 7.5dp only on their inner side and middle columns get it on both
            // sides, so every pair of neighbours ends up 15dp apart.
            int childPosition = parent.getChildAdapterPosition(view);
            //设置底边距
            if(childPosition/colomCount==(childCount-1)/colomCount){
                // The row of a position is position / span count; a position whose row equals the
                // row of the last item gets no bottom gap.
                outRect.bottom=0;
            }else{
                outRect.bottom=Tools.dip2px(view.getContext(),10);
            }

            //设置左右边距
            if(childPosition%colomCount==0){
                //最左边的，只设置右边距
                outRect.right= Tools.dip2px(view.getContext(),+7.5f);
            }else if(childPosition%colomCount==colomCount-1){
                //最右边的被设置左边距
                outRect.left= Tools.dip2px(view.getContext(),+7.5f);
            }else{
                //其余都设置双边距
                outRect.right= Tools.dip2px(view.getContext(),+7.5f);
                outRect.left= Tools.dip2px(view.getContext(),+7.5f);
            }
        }
    }

    public void setTitle(String title){
        labelTipTxt.setText(title);
    }

    /**
     * Copies into the existing list and does not swap the reference, because the adapter reads
     * that same object; the current selection index is left unchanged.
     */
    public void setListData(List<SmFilterLableInfo> list){
        labelList.clear();
        labelList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemLabelClickListenr(SmFilterLableAdapter.OnItemLabelClickListenr listenr){
        adapter.setOnItemLabelClickListenr(listenr);
    }
}
