/*
 * Vertical LinearLayout that turns an array of strings into centred 56dp text rows, with a 1dp
 * light divider between neighbouring rows. It reports a tap to a BaseListDataDialogView listener
 * as the tapped row's index.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.BaseListDataDialogView;
import com.lanririo.guimi.util.Tools;

/**
 * Vertical list of clickable text items separated by thin dividers.
 */
public class LyUserHandlerDialogView extends LinearLayout {

    private String[] contents;

    private BaseListDataDialogView.OnContentItemClickListener contentItemClickListener;

    /**
     * Each call discards all children and rebuilds from the new array; null leaves the view empty.
     */
    public void setContents(String[] contents) {
        this.contents = contents;
        removeAllViews();
        addContenItemView();
    }

    public LyUserHandlerDialogView(Context context) {
        this(context, null);
    }

    public LyUserHandlerDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyUserHandlerDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.shape_user_handler_dialog_bg);
        setOrientation(LinearLayout.VERTICAL);
        // contents is still null while the constructor runs, so this builds nothing; rows appear
        // only after setContents.
        addContenItemView();
    }

    private void addContenItemView() {
        if (contents == null) {
            return;
        }
        for (int i = 0; i < contents.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(20);
            tv.setTextColor(Color.parseColor("#FF040404"));
            tv.setText(contents[i]);
            tv.setGravity(Gravity.CENTER);
            // The tag holds the row index that the click handler reads back, so the listener gets
            // 0 for the first item.
            tv.setTag(i);
            addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 56)));
            // The listener is read at click time, so it may be set before or after setContents.
            tv.setOnClickListener(v -> {
                if (contentItemClickListener != null) {
                    contentItemClickListener.onContentItemClick((Integer) v.getTag());
                }
            });
            // Dividers go only between rows: 3 items give 5 children, in the order text, divider,
            // text, divider, text.
            if (i != contents.length - 1) {
                View view = new View(getContext());
                view.setBackgroundColor(Color.parseColor("#FFF3F3F3"));
                addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 1)));
            }
        }
    }

    public void setContentItemClickListener(BaseListDataDialogView.OnContentItemClickListener contentItemClickListener) {
        this.contentItemClickListener = contentItemClickListener;
    }
}
