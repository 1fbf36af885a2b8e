/*
 * A RecyclerView that reads a layout style and span count from its XML attributes, installs a
 * linear or grid layout manager to match, and adds an end-of-list scroll listener. That listener
 * calls back onLoadMore, which forwards to the OnLoadMoreDataListener set by the caller. Every
 * adapter passed to setAdapter is wrapped in SmRecylcerViewEndlessAdapter before RecyclerView sees
 * it.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;

/**
 * 一个增强型的{@link RecyclerView}，主要是加入了加载更多
 *
 */
public class SmRecylcerView extends RecyclerView implements SmRecylcerViewEndlessScrollListener.OnLoadMoreListener {

    private @LayoutStyle int layoutStyle;
    private int spanCount;
    private OnLoadMoreDataListener onLoadMoreDataListener;
    public SmRecylcerView(Context context) {
        this(context,null);
    }

    public SmRecylcerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmRecylcerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SmRecylcerView);
        // Defaults when the attributes are absent are style 0 (linear) and span count 2; styles
        // other than 0 and 1 leave no layout manager set by this class.
        layoutStyle = typedArray.getInt(0, 0);
        spanCount = typedArray.getInt(1, 2);
        typedArray.recycle();

        SmRecylcerViewEndlessScrollListener smRecylcerViewEndlessScrollListener = new SmRecylcerViewEndlessScrollListener();
        smRecylcerViewEndlessScrollListener.setOnLoadMoreListener(this);
        addOnScrollListener(smRecylcerViewEndlessScrollListener);
        switch (layoutStyle) {
            case 0://线性list
                setLayoutManager(new LinearLayoutManager(getContext()));
                break;
            case 1:
                setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                break;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wraps the caller's adapter, so getAdapter returns the wrapper rather than the adapter
        // that was passed in.
        super.setAdapter(new SmRecylcerViewEndlessAdapter(adapter));
    }

    @Override
    public void onLoadMore() {
        // With no listener set, reaching the end does nothing.
        if (onLoadMoreDataListener!=null){
            onLoadMoreDataListener.onLoadMoreData();
        }
    }

    public void setOnLoadMoreDataListener(OnLoadMoreDataListener onLoadMoreDataListener) {
        this.onLoadMoreDataListener = onLoadMoreDataListener;
    }

    @interface LayoutStyle{}

    public interface OnLoadMoreDataListener{
        void onLoadMoreData();
    }

}
