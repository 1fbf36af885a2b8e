/*
 * Builds a horizontal row of small coloured tag labels, one TextView per tag, rebuilding the row
 * on every setData call. Each label uses a shared background drawable that is mutated and
 * recoloured with the tag's own colour string when that string parses.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;

import java.util.List;

public class LyGroupTagsView extends LinearLayout {
    public LyGroupTagsView(Context context) {
        this(context,null);
    }

    public LyGroupTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LyGroupTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }


    public void setData(List<LyGroupListInfo.ResultBean.GroupListBean.TagListBean> tagList){
        // All old labels are removed before the null check. A null or empty list leaves an empty
        // row.
        removeAllViews();
        if (tagList!=null){
            for (LyGroupListInfo.ResultBean.GroupListBean.TagListBean tag : tagList) {
                TextView tagText = new TextView(getContext());
                // TextView.setTextSize(float) uses scaled pixels, so this is 8sp.
                tagText.setTextSize(8);
                tagText.setTextColor(Color.parseColor("#FFFFFFFF"));
                tagText.setMinWidth(Tools.dip2px(getContext(),33));
                tagText.setGravity(Gravity.CENTER);
                tagText.setBackgroundResource(R.drawable.shape_group_statu_bg);

                // Each label is 13dp high with a 5dp left margin and at least 33dp wide. The first
                // label is also offset by 5dp from the row's start.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Tools.dip2px(getContext(), 13));
                layoutParams.leftMargin =  Tools.dip2px(getContext(),5);
                addView(tagText,layoutParams);
                tagText.setText(tag.getTag());
                try {
                    // mutate() gives this label its own drawable state, so setting the colour does
                    // not recolour other views that use the same background. A background that is
                    // not a GradientDrawable, or a colour string that parseColor rejects, throws
                    // here. The catch then leaves the default background.
                    GradientDrawable drawable = (GradientDrawable) tagText.getBackground().mutate();
                    drawable.setColor(Color.parseColor(tag.getColor()));
                }catch (Exception ignore){
                }
            }
        }

    }
}
