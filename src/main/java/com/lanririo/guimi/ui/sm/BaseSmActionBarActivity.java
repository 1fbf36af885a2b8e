package com.lanririo.guimi.ui.sm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanririo.guimi.ui.BaseActivity;

/**
 * A screen with the sm title bar above its content. The bar is put in when the screen sets its
 * content, and shows the text setTitle() gives (null leaves it empty).
 */
public abstract class BaseSmActionBarActivity extends BaseActivity {

    protected SmTitleBar titleBar;

    /**
     * The text of the title bar.
     */
    protected abstract String setTitle();

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new SmTitleBar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        titleBar.setTitle(setTitle());
    }
}
