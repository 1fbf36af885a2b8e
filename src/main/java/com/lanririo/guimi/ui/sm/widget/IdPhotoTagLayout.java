/*
 * Two-option toggle made of left and right tag texts inflated from a layout, whose labels can come
 * from XML attributes. tagType records which side is active, and every path that changes it
 * restyles both texts so the active side gets the highlighted background and dark text. A user tap
 * also notifies the single registered listener, while changeTag restyles without notifying.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.R;

public class IdPhotoTagLayout extends FrameLayout {
    @BindView(R.id.left_tag_txt)
    TextView leftTagTxt;
    @BindView(R.id.right_tag_txt)
    TextView rightTagTxt;
    /**
     * Starts on the left; the constructor applies this style once the views are bound.
     */
    @TagType
    private int tagType = LEFT_TAG;

    public static final int LEFT_TAG = 0;
    public static final int RIGHT_TAG = 1;

    @interface TagType {

    }

    public IdPhotoTagLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        // init must run before initTagStyle, because it inflates the layout and binds the
        // TextViews that the style code changes.
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initTagStyle();
    }

    public IdPhotoTagLayout(@NonNull Context context) {
        this(context, null);
    }

    public IdPhotoTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_id_photo_tag, this, true);
        ButterKnife.bind(this);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.IdPhotoTagLayout);
        // Indexes 0 and 1 are the first two attributes of the IdPhotoTagLayout styleable; a
        // missing or empty value keeps the label from the inflated layout.
        String leftTag = arr.getString(0);
        String rightTag = arr.getString(1);
        if (!TextUtils.isEmpty(leftTag)) {
            leftTagTxt.setText(leftTag);
        }
        if (!TextUtils.isEmpty(rightTag)) {
            rightTagTxt.setText(rightTag);
        }
        // The TypedArray is recycled only after both strings have been read from it.
        arr.recycle();
    }

    /**
     * Both setters return this so that the two labels can be set in one chain.
     */
    public IdPhotoTagLayout setLeftTagStr(String str) {
        leftTagTxt.setText(str);
        return this;
    }

    public IdPhotoTagLayout setRightTagStr(String str) {
        rightTagTxt.setText(str);
        return this;
    }

    /**
     * Tapping either side makes it active, restyles, and reports that side, even when it was
     * already selected.
     */
    @OnClick({R.id.left_tag_txt, R.id.right_tag_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_tag_txt:
                tagType = LEFT_TAG;
                break;
            case R.id.right_tag_txt:
                tagType = RIGHT_TAG;
                break;
        }
        initTagStyle();
        if (listener != null) {
            listener.onTagSelected(tagType);
        }
    }

    /**
     * Unlike a tap, this never calls the listener. A value other than LEFT_TAG or RIGHT_TAG
     * matches no case, so the styles stay as they were.
     */
    public void changeTag(@TagType int tag) {
        tagType = tag;
        initTagStyle();
    }

    private void initTagStyle() {
        switch (tagType) {
            case LEFT_TAG:
                leftTagTxt.setBackgroundResource(R.drawable.shape_id_photo_tag_item_bg);
                leftTagTxt.setTextColor(Color.parseColor("#FF040404"));
                // Resource 0 removes the background from the inactive side.
                rightTagTxt.setBackgroundResource(0);
                rightTagTxt.setTextColor(Color.parseColor("#FF86858B"));
                break;
            case RIGHT_TAG:
                rightTagTxt.setBackgroundResource(R.drawable.shape_id_photo_tag_item_bg);
                rightTagTxt.setTextColor(Color.parseColor("#FF040404"));
                leftTagTxt.setBackgroundResource(0);
                leftTagTxt.setTextColor(Color.parseColor("#FF86858B"));
                break;
        }
    }

    private OnTagSelectedListener listener;

    /**
     * Replaces any earlier listener, since only one is kept; passing null stops the callbacks.
     */
    public void addSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTagSelectedListener {
        void onTagSelected(@TagType int tag);
    }
}
