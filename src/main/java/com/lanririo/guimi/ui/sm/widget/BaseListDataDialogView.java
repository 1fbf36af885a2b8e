/*
 * Vertical white list built in code: a title row, one tappable row per string with a thin divider
 * after each, and a cancel row at the bottom. All rows are rebuilt whenever the contents change.
 * Item and cancel taps go to listeners that are read at click time, so listeners may be set before
 * or after the rows exist. Item taps report the row's index in the contents array.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanririo.guimi.util.Tools;

public class BaseListDataDialogView extends LinearLayout {
    private String[] contents;
    private OnCancleBtnClickListener cancelBtnClickListener;

    /**
     * Removing all children first keeps the title and cancel rows from being duplicated; a second
     * call with three strings still yields exactly title, three items with dividers, and cancel.
     */
    public void setContents(String[] contents) {
        this.contents = contents;
        removeAllViews();
        addContent();
    }


    public BaseListDataDialogView(Context context) {
        this(context, null);
    }

    public BaseListDataDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListDataDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calls addContent while contents is still null, so a fresh view shows only the title and
     * cancel rows until setContents is called.
     */
    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        setOrientation(VERTICAL);
        addContent();
    }

    private void addContent() {
        addTitleView();
        addContenItemView();
        addCancelView();
    }

    private void addCancelView() {
        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#FF86858B"));
        cancel.setTextSize(18);
        cancel.setGravity(Gravity.CENTER);
        addView(cancel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 55)));
        // Looks up the listener at click time; with none set, the tap is ignored.
        cancel.setOnClickListener(v -> {
            if (cancelBtnClickListener != null) {
                cancelBtnClickListener.onCacleBtnClick();
            }
        });
    }

    private void addContenItemView() {
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                TextView contentItemTxt = new TextView(getContext());
                contentItemTxt.setTextSize(18);
                contentItemTxt.setTextColor(Color.parseColor("#FF040404"));
                contentItemTxt.setText(contents[i]);
                contentItemTxt.setGravity(Gravity.CENTER);
                // The loop index is stored as the tag and cast back on click, so tapping the third
                // string reports position 2.
                contentItemTxt.setTag(i);
                addView(contentItemTxt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 55)));
                View line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#FFF3F3F3"));
                // Each item is followed by a 1dp divider, including the last item just above the
                // cancel row.
                addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 1)));
                contentItemTxt.setOnClickListener(v -> {
                    if (contentItemClickListener != null) {
                        contentItemClickListener.onContentItemClick((Integer) v.getTag());
                    }
                });
            }

        }
    }

    private void addTitleView() {
        TextView title = new TextView(getContext());
        title.setTextColor(Color.parseColor("#FF040404"));
        title.setTextSize(15);
        title.setGravity(Gravity.BOTTOM);
        title.setPadding(Tools.dip2px(getContext(), 20), 0, 0, 0);
        title.setText("筛选");
        // The title row is 35dp tall, with its text at the bottom and 20dp of left padding.
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Tools.dip2px(getContext(), 35)));
        addView(title);
    }

    /*============================处理点击事件===================*/
    private OnContentItemClickListener contentItemClickListener;

    /**
     * Both setters return this so that calls can be chained, as the dialog does; passing null
     * turns the matching callback off.
     */
    public BaseListDataDialogView setCancleBtnClickListener(OnCancleBtnClickListener listener) {
        this.cancelBtnClickListener = listener;
        return this;
    }

    public BaseListDataDialogView setContentItemClickListener(OnContentItemClickListener listener) {
        this.contentItemClickListener = listener;
        return this;
    }

    public interface OnCancleBtnClickListener {
        void onCacleBtnClick();
    }

    /**
     * position is the zero-based index into the array given to setContents.
     */
    public interface OnContentItemClickListener {
        void onContentItemClick(int position);
    }
}
