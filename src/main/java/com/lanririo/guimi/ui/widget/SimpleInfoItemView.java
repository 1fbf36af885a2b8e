package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;

/**
 * One row of a profile list: a label on the left, its value on the right, an arrow when the row
 * can be tapped, and a divider line (id viic_line) at the bottom. The label comes from the
 * sii_label attribute or from setItemMsg.
 */
public class SimpleInfoItemView extends FrameLayout {
    private TextView labelTxt;
    private TextView contentTxt;
    private View arrowImg;

    public SimpleInfoItemView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_simple_info_item, this, true);
        labelTxt = (TextView) findViewById(R.id.viic_label);
        contentTxt = (TextView) findViewById(R.id.viic_content);
        arrowImg = findViewById(R.id.viic_arrow);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleInfoItemView);
        labelTxt.setText(array.getString(R.styleable.SimpleInfoItemView_sii_label));
        array.recycle();
    }

    public void setContent(String content) {
        contentTxt.setText(content);
    }

    public void setItemMsg(String label, String content) {
        labelTxt.setText(label);
        contentTxt.setText(content);
    }

    /**
     * A clickable row shows the arrow; a row that is not clickable hides it and ignores taps.
     */
    public void setClickAble(boolean clickAble) {
        arrowImg.setVisibility(clickAble ? VISIBLE : INVISIBLE);
        setClickable(clickAble);
    }
}
