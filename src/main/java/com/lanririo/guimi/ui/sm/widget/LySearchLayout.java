/*
 * Shows either an editable search box or a plain text label, chosen by the isEdittextLayout XML
 * attribute, which defaults to the edit box. The contentTxt attribute supplies both the box's hint
 * and the label's text. getContentTxt returns the edit box so callers can read or watch what is
 * typed.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;

public class LySearchLayout extends FrameLayout {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.content_edit)
    EditText contentEdit;


    /**
     * Returns the edit box even when the layout shows the plain label and the box is hidden.
     */
    public EditText getContentTxt(){
       return contentEdit;
    }

    public LySearchLayout(@NonNull Context context) {
        this(context, null);
    }

    public LySearchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LySearchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LySearchLayout);
        String tag = typedArray.getString(R.styleable.LySearchLayout_contentTxt);
        boolean isEdittextLayout = typedArray.getBoolean(R.styleable.LySearchLayout_isEdittextLayout,true);
        // The attribute values are already copied into locals, so the array can be recycled before
        // inflating.
        typedArray.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_search, this, true);
        ButterKnife.bind(this);
        // When contentTxt is absent, tag is null and both the hint and the label are left empty.
        contentEdit.setHint(tag);
        content.setText(tag);
        if (isEdittextLayout) {
            contentEdit.setVisibility(VISIBLE);
            content.setVisibility(GONE);
        } else {
            contentEdit.setVisibility(GONE);
            content.setVisibility(VISIBLE);
        }

    }
}
