package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lanririo.guimi.R;

/**
 * One item of the bottom navigation: its children take the selected state, and a red point marks
 * news.
 */
public class SmBottomNavigationItemView extends FrameLayout {

    public SmBottomNavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleSelected() {
        setSelected(true);
    }

    public void handleNormal() {
        setSelected(false);
    }

    public void showRedPoint() {
        findViewById(R.id.red_point).setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        findViewById(R.id.red_point).setVisibility(View.GONE);
    }
}
