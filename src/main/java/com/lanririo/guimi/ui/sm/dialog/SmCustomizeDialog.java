/*
 * Shows a two-button dialog with a title, body text, and a label and optional click callback for
 * each button. Callers configure it through the Builder, which copies its values into a new dialog
 * in build(). onCreate then binds the layout and pushes those values into the views, so they must
 * be set before the dialog is first shown. Either button dismisses the dialog and then runs its
 * callback, if one was given.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.BaseDialog;

public class SmCustomizeDialog extends BaseDialog {
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_content)
    TextView baseContent;
    @BindView(R.id.base_left_btn)
    Button baseLeftBtn;
    @BindView(R.id.base_right_btn)
    Button baseRightBtn;

    private String title;
    private String content;
    private String leftBtnStr;
    private String rightBtnStr;
    private OnLeftBtnClickListener leftBtnClickListener;
    private OnRightBtnClickListener rightBtnClickListener;


    /**
     * Private, so instances come only from Builder.build(), which fills in every field before
     * returning.
     */
    private SmCustomizeDialog(Context context) {
        super(context);
    }

    /**
     * Only updates the stored field. Text that onCreate has already placed in baseTitle is not
     * refreshed.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private void setLeftBtnStr(String leftBtnStr) {
        this.leftBtnStr = leftBtnStr;
    }

    private void setRightBtnStr(String rightBtnStr) {
        this.rightBtnStr = rightBtnStr;
    }

    private void setLeftBtnClickListener(OnLeftBtnClickListener leftBtnClickListener) {
        this.leftBtnClickListener = leftBtnClickListener;
    }

    private void setRightBtnClickListener(OnRightBtnClickListener rightBtnClickListener) {
        this.rightBtnClickListener = rightBtnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_dialog_base_customize);
        ButterKnife.bind(this);
        baseTitle.setText(title);
        baseContent.setText(content);
        baseLeftBtn.setText(leftBtnStr);
        baseRightBtn.setText(rightBtnStr);
        // Dismiss runs before the callback, so a callback that opens another dialog does so after
        // this one has been asked to close.
        baseLeftBtn.setOnClickListener(v -> {
            this.dismiss();
            if (leftBtnClickListener != null) {
                leftBtnClickListener.onLeftBtnClick();
            }
        });
        baseRightBtn.setOnClickListener(v -> {
            this.dismiss();
            if (rightBtnClickListener != null) {
                rightBtnClickListener.onRightBtnClick();
            }
        });
    }

    /**
     * Collects the dialog's settings. Any value left unset reaches the dialog as null, which means
     * an empty label or no callback for that button.
     */
    public static class Builder{
        private String title;
        private String content;
        private String leftBtnStr;
        private String rightBtnStr;
        private OnLeftBtnClickListener leftBtnClickListener;
        private OnRightBtnClickListener rightBtnClickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title){
            this.title = title;
            return this;
        }

        public Builder content(String content){
            this.content = content;
            return this;
        }

        public Builder leftBtnStr(String leftBtnStr){
            this.leftBtnStr = leftBtnStr;
            return this;
        }

        public Builder rightBtnStr(String rightBtnStr){
            this.rightBtnStr = rightBtnStr;
            return this;
        }

        public Builder leftBtnClickListener(OnLeftBtnClickListener listener){
            this.leftBtnClickListener = listener;
            return this;
        }

        public Builder rightBtnClickListener(OnRightBtnClickListener listener){
            this.rightBtnClickListener = listener;
            return this;
        }

        /**
         * Each call creates a fresh dialog from the builder's current values, so one builder can
         * produce several independent dialogs.
         */
        public SmCustomizeDialog build(){
            SmCustomizeDialog dialog = new SmCustomizeDialog(context);
            dialog.setContent(content);
            dialog.setTitle(title);
            dialog.setLeftBtnStr(leftBtnStr);
            dialog.setRightBtnStr(rightBtnStr);
            dialog.setLeftBtnClickListener(leftBtnClickListener);
            dialog.setRightBtnClickListener(rightBtnClickListener);
            return dialog;
        }
    }

    /**
     * Runs after the dialog has been dismissed by a tap on the matching button.
     */
    public interface OnLeftBtnClickListener{
        void onLeftBtnClick();
    }

    public interface OnRightBtnClickListener{
        void onRightBtnClick();
    }
}
