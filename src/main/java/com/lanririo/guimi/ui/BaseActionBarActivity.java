package com.lanririo.guimi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.TitleBar;

/**
 * A screen with the app's title bar above its content. setContentView puts the given layout
 * below the title bar (id title_bar), which getTitleBar returns.
 */
public abstract class BaseActionBarActivity extends BaseActivity {
    private TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        View content = LayoutInflater.from(this).inflate(layoutResID, null, false);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.activity_base_action_bar);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        FrameLayout container = (FrameLayout) findViewById(R.id.base_content);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }
}
