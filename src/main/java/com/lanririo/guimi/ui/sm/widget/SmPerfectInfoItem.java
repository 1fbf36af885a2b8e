/*
 * A labelled text input set up from XML attributes. The label text, the hint and a pixel text size
 * are read from the SmPerfectInfoItem styleable, and then the layout is inflated, bound and given
 * those values. Callers can read the text directly, set an initial value, or subscribe to an
 * Observable of text changes.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanririo.guimi.R;

import io.reactivex.Observable;

public class SmPerfectInfoItem extends FrameLayout{
	
    @BindView(R.id.desc_txt)
    TextView descTxt;
    @BindView(R.id.input_edit_text)
    EditText inputEditText;

    public SmPerfectInfoItem(@NonNull Context context) {
        this(context, null);
    }

    public SmPerfectInfoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmPerfectInfoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index 0, 1 and 2, which follows their order in the styleable, so
        // reordering the attributes would change their meaning. The values are copied into locals
        // before recycle().
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SmPerfectInfoItem);
        String descStr = arr.getString(0);
        String hint = arr.getString(1);
        // -1 means the size attribute is unset, and the check below skips it.
        float textSize = arr.getDimensionPixelSize(2, -1);
        arr.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_perfect_info, this, true);
        ButterKnife.bind(this);
        // A missing or empty label hides the label view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(descStr)) {
            descTxt.setVisibility(VISIBLE);
            descTxt.setText(descStr);
        } else {
            descTxt.setVisibility(GONE);
        }

        inputEditText.setHint(hint);
        if (textSize > 0)
            inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public String getInputText() {
        return inputEditText.getText().toString();
    }

    public Observable<CharSequence> getDataObservable() {
        // RxTextView.textChanges emits the current text as soon as it is subscribed and then emits
        // each change.
        return RxTextView.textChanges(inputEditText);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void setInitValue(String initValue){
        // Setting the text also triggers a textChanges emission to current subscribers.
        inputEditText.setText(initValue);
    }
}
