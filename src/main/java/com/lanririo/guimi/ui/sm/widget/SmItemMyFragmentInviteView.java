/*
 * Compound view that inflates a three-text item layout. It fills the second text and the small
 * text from XML attributes and leaves the first text for code to set through setContentTxt1. Each
 * constructor chains into the three-argument one, so init runs once for each instance.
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

import com.lanririo.guimi.R;

public class SmItemMyFragmentInviteView extends FrameLayout{

    @BindView(R.id.content_txt_1)
    TextView contentTxt1;
    @BindView(R.id.content_txt_2)
    TextView contentTxt2;
    @BindView(R.id.small_content_txt)
    TextView smallContentTxt;

    public SmItemMyFragmentInviteView(@NonNull Context context) {
        this(context,null);
    }

    public SmItemMyFragmentInviteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SmItemMyFragmentInviteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_item_my_fragment_invite,this,true);
        ButterKnife.bind(this);
        // Indexes 0 and 1 follow the order of the attributes in the SmItemMyFragmentInviteView
        // styleable; getString returns null for an attribute that is not set, which leaves that
        // text empty.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.SmItemMyFragmentInviteView);
        String smallContent=typedArray.getString(0);
        String content2=typedArray.getString(1);
        // The TypedArray is recycled once both strings have been read from it.
        typedArray.recycle();
        contentTxt2.setText(content2);
        smallContentTxt.setText(smallContent);
    }

    public void setContentTxt1(CharSequence text){
        contentTxt1.setText(text);
    }
}
