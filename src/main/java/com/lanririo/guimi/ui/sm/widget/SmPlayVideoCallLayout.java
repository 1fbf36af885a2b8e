/*
 * Inflates its own layout into itself, binds an image view and a text view, and shows in the image
 * the drawable given as the first attribute of its styleable set. After that, callers can change
 * only the caption, through setDesc.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;

public class SmPlayVideoCallLayout extends FrameLayout{
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.desc_txt)
    TextView descTxt;
    public SmPlayVideoCallLayout(@NonNull Context context) {
        this(context,null);
    }

    public SmPlayVideoCallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SmPlayVideoCallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.sm_layout_play_video_call,this,true);
        // Binding has to follow inflate, because the ids only exist once the layout has been added
        // as children, and img is used a few lines below.
        ButterKnife.bind(this);
        // Index 0 is the first attribute declared in the SmPlayVideoCallLayout styleable; when it
        // is not set, getDrawable returns null and the image is left empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmPlayVideoCallLayout);
        Drawable background = a.getDrawable(0);
        a.recycle();
        img.setImageDrawable(background);
    }

    public void setDesc(String desc){
        descTxt.setText(desc);
    }
}
