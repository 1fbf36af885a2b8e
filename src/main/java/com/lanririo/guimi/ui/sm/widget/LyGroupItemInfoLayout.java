/*
 * Inflates a row that shows a description label and then either a text value or an image, never
 * both. Which one is chosen once, at construction, from a boolean XML attribute. Callers then fill
 * the visible part with setContentStr or setImgUrl.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.sm.SmFrescoUtil;

public class LyGroupItemInfoLayout extends FrameLayout {
    /**
     * These fields are assigned by ButterKnife.bind in init. They stay null until the layout has
     * been inflated into this view.
     */
    @BindView(R.id.desc_txt)
    TextView  descTxt;
    @BindView(R.id.content_txt)
    TextView  contentTxt;
    @BindView(R.id.image_view)
    XAADraweeView imageView;

    public LyGroupItemInfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyGroupItemInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyGroupItemInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }


    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind. With attachToRoot true the children become
        // this FrameLayout's own children, which is where bind looks for the ids.
        LayoutInflater.from(getContext()).inflate(R.layout.ly_group_item_info,this,true);
        ButterKnife.bind(this);
        // Index 0 is read as the description string and index 1 as the image flag. These positions
        // must match the order of the LyGroupItemInfoLayout styleable. With no attrs (the
        // one-argument constructor) the string is null and the flag defaults to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LyGroupItemInfoLayout);
        String desc_text = typedArray.getString(0);
        boolean isImage = typedArray.getBoolean(1,false);
        // The TypedArray is recycled only after both values have been read. Any read after recycle
        // is invalid.
        typedArray.recycle();
        descTxt.setText(desc_text);


        // In image mode the drawee gets a hierarchy built from a fixed drawable and the text view
        // is hidden. Otherwise only the text view is shown.
        if (isImage){
            GenericDraweeHierarchy descImageHierarchy = FrescoUtils.createHierarchy(getResources(), R.drawable.shape_default_click_zan);
            imageView.setHierarchy(descImageHierarchy);
            imageView.setVisibility(VISIBLE);
            contentTxt.setVisibility(GONE);
        }else {
            contentTxt.setVisibility(VISIBLE);
            imageView.setVisibility(GONE);
        }

    }


    /**
     * Has a visible effect only when the layout was built in text mode, because contentTxt is GONE
     * in image mode.
     */
    public void setContentStr(String contentStr){
        contentTxt.setText(contentStr);
    }


    /**
     * Has a visible effect only in image mode. The image loads into imageView, which is GONE in
     * text mode.
     */
    public void setImgUrl(String url){
        SmFrescoUtil.loadImage(imageView,url);
    }

}
