package com.lanririo.guimi.ui.sm;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;

/**
 * Title bar of the sm screens: a back button on the left, the title in the middle and an optional
 * menu text on the right, which shows only once it has a text.
 */
public class SmTitleBar extends FrameLayout {

    private TextView titleTxt;

    private TextView menuTxt;

    private View backView;

    public SmTitleBar(Context context) {
        this(context, null);
    }

    public SmTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_title_bar, this, true);
        titleTxt = findViewById(R.id.title_bar_title_txt);
        menuTxt = findViewById(R.id.title_bar_menu_txt);
        backView = findViewById(R.id.title_bar_back_btn);
        // Back closes the screen the bar sits in.
        backView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setMenuText(String menuText) {
        menuTxt.setText(menuText);
        menuTxt.setVisibility(TextUtils.isEmpty(menuText) ? GONE : VISIBLE);
    }

    /**
     * The menu text on the right; its click is the screen's to set.
     */
    public View getRightView() {
        return menuTxt;
    }

    public View getLeftView() {
        return backView;
    }
}
