/*
 * Shows group tags as a horizontal RecyclerView that this FrameLayout builds in code, with a fixed
 * leading tag followed by the tags from the network. The view acts as the presenter's view: it
 * asks GroupTagListPresenter for tags on attach and detaches it on detach. Results come back
 * through handleNetData, which refills the list held by the adapter. On failure a toast is shown
 * and the view collapses itself. Item spacing comes from InnerItemSpace, which pads the first and
 * last items differently from the middle ones.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanririo.guimi.presenter.GroupTagListPresenter;
import com.lanririo.guimi.presenter.IView.IGroupTagListView;
import com.lanririo.guimi.ui.sm.widget.adapter.LyGroupTagAdapter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.LyGroupTagListInfo;

import java.util.ArrayList;
import java.util.List;

public class LyGroupTagListView extends FrameLayout implements IGroupTagListView {
    /**
     * This same list object is passed to LyGroupTagAdapter in init. handleNetData therefore
     * mutates it in place and notifies the adapter, and never swaps in a new list.
     */
    private List<LyGroupTagListInfo.ResultBean.TagListBean> tagList = new ArrayList<>();

    public LyGroupTagListView(@NonNull Context context,@Nullable  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LyGroupTagListView(@NonNull Context context) {
        this(context,null);
    }

    public LyGroupTagListView(@NonNull Context context,@Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run right after super() in the three-argument constructor, before init().
     * Both tagList and presenter therefore exist by the time the adapter is built.
     */
    private GroupTagListPresenter presenter = new GroupTagListPresenter(this);
    private LyGroupTagAdapter adapter;

    private void init(){
        RecyclerView recyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setScrollBarSize(0);
        recyclerView.addItemDecoration(new InnerItemSpace());
        // The adapter is created in init, so setOnTagClickListener works only after construction,
        // which always holds for callers.
        adapter = new LyGroupTagAdapter(tagList);
        recyclerView.setAdapter(adapter);
        addView(recyclerView,layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A request is made on every attach. Detaching and reattaching the view loads the tags
        // again.
        presenter.loadGroupTags();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public void requestFail(String text) {
        // After the toast the whole tag bar is hidden, and no retry is made here.
        ToastUtil.showToast(getContext(),text);
        emptyData();
    }

    /**
     * Hides this view and sets the parent's height to WRAP_CONTENT so that the parent can shrink
     * around the missing bar. The parent step is skipped when the view is not attached to one.
     */
    private void emptyData(){
        View parent = (View) getParent();
        setVisibility(GONE);
        if (parent!=null){
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            parent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void handleNetData(LyGroupTagListInfo info) {
        tagList.clear();
        // A fixed tag with id "0" is always inserted first. Position 0 in the adapter is therefore
        // this tag, and network tags start at position 1.
        LyGroupTagListInfo.ResultBean.TagListBean defaultTag = new LyGroupTagListInfo.ResultBean.TagListBean();
        defaultTag.setTag_name("全部");
        defaultTag.setTag_id("0");
        tagList.add(defaultTag);
        tagList.addAll(info.getResult().getTag_list());
        adapter.notifyDataSetChanged();
    }

    private static class InnerItemSpace extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing is chosen by adapter position: position 0 gets 15dp on the left, the last
            // item gets 18dp on the left and 15dp on the right, and others get 18dp on the left.
            // For example, with 3 items the lefts are 15, 18 and 18 and only position 2 gets the
            // right 15. With a single item the first branch wins, so it gets no right padding.
            int itemCount = parent.getAdapter().getItemCount();
            int adapterPosition = parent.getChildAdapterPosition(view) ;
            if (adapterPosition==0){
                outRect.left = Tools.dip2px(parent.getContext(),15);
            }
            else if (adapterPosition==itemCount-1){
                outRect.right = Tools.dip2px(parent.getContext(),15);
                outRect.left = Tools.dip2px(parent.getContext(),18);
            }
            else {
                outRect.left = Tools.dip2px(parent.getContext(),18);
            }
            // Top and bottom are set to 15dp for every item, whichever branch ran above.
            outRect.bottom = Tools.dip2px(parent.getContext(),15);
            outRect.top = Tools.dip2px(parent.getContext(),15);

        }
    }

    public void setOnTagClickListener(LyGroupTagAdapter.OnTagClickListener onTagClickListener){
        adapter.setOnTagClickListener(onTagClickListener);
    }

}
