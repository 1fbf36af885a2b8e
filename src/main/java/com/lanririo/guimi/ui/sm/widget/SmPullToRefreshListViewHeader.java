/*
 * Builds a horizontal row in code, made of a small spinner and a tip text, and serves as the
 * refresh indicator of a QMUI pull-refresh layout. The layout calls onPull while the list is
 * dragged, doRefresh when a refresh starts and stop when it ends. The spinner's visibility is the
 * only state, and it doubles as the "refreshing" flag that onPull checks.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;

/**
 * Header of {@link SmPullRefreshListView}: a tip text that follows the pull ("下拉刷新" until the
 * pull reaches the refresh offset, then "松开刷新") and a spinner while refreshing.
 */
public class SmPullToRefreshListViewHeader extends LinearLayout implements QMUIPullRefreshLayout.IRefreshView {

    private final ProgressBar progressBar;
    private final TextView tipTxt;

    public SmPullToRefreshListViewHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = Tools.dip2px(context, 10);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context);
        int size = Tools.dip2px(context, 20);
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = Tools.dip2px(context, 8);
        // Hidden until doRefresh; onPull reads this visibility to tell whether a refresh is
        // running.
        progressBar.setVisibility(GONE);
        addView(progressBar, progressParams);

        tipTxt = new TextView(context);
        tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipTxt.setTextColor(Color.parseColor("#99040404"));
        tipTxt.setText(R.string.sm_pull_to_refresh);
        addView(tipTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void stop() {
        // Hiding the spinner here is what lets onPull change the tip text again on the next drag.
        progressBar.setVisibility(View.GONE);
        tipTxt.setText(R.string.sm_pull_to_refresh);
    }

    @Override
    public void doRefresh() {
        progressBar.setVisibility(View.VISIBLE);
        tipTxt.setText(R.string.sm_refreshing);
    }

    @Override
    public void onPull(int offset, int total, int overPull) {
        // While refreshing, further pull events must not overwrite the refreshing text.
        if (progressBar.getVisibility() == View.VISIBLE) return;
        // For example, with a total of 120, an offset of 80 shows the pull text, and an offset of
        // 120 or more shows the release text.
        tipTxt.setText(offset >= total ? R.string.sm_release_to_refresh : R.string.sm_pull_to_refresh);
    }
}
