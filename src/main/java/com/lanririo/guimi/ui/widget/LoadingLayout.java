package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanririo.guimi.R;

/**
 * Covers a list while its first page loads (onLoading), then either goes away (onHide) or shows a
 * message with an optional icon (onShow). When the message allows a retry, a tap shows the spinner
 * again and calls the OnLoadingClickListener.
 */
public class LoadingLayout extends FrameLayout {
    private ProgressBar progressBar;
    private ImageView iconImg;
    private TextView msgTxt;
    private boolean canRefresh;
    private OnLoadingClickListener mOnLoadingClickListener;

    public LoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        iconImg = (ImageView) findViewById(R.id.loading_icon);
        msgTxt = (TextView) findViewById(R.id.loading_msg);
        // Always clickable, so touches never reach the list underneath while this is shown.
        setClickable(true);
        setOnClickListener(v -> {
            if (canRefresh && mOnLoadingClickListener != null) {
                onLoading();
                mOnLoadingClickListener.onLoadingClick();
            }
        });
    }

    public void onLoading() {
        canRefresh = false;
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        iconImg.setVisibility(GONE);
        msgTxt.setVisibility(GONE);
    }

    public void onHide() {
        canRefresh = false;
        setVisibility(GONE);
    }

    /**
     * @param msg        the text to show
     * @param resId      icon above the text; 0 or a negative value shows none
     * @param canRefresh whether a tap retries through the OnLoadingClickListener
     */
    public void onShow(String msg, int resId, boolean canRefresh) {
        this.canRefresh = canRefresh;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        msgTxt.setVisibility(VISIBLE);
        msgTxt.setText(msg);
        if (resId > 0) {
            iconImg.setImageResource(resId);
            iconImg.setVisibility(VISIBLE);
        } else {
            iconImg.setVisibility(GONE);
        }
    }

    public void setOnLoadingClickListener(OnLoadingClickListener listener) {
        this.mOnLoadingClickListener = listener;
    }

    public OnLoadingClickListener getmOnLoadingClickListener() {
        return mOnLoadingClickListener;
    }

    public interface OnLoadingClickListener {
        void onLoadingClick();
    }
}
