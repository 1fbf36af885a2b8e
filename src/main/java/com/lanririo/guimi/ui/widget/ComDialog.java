/*
 * The constructor keeps the texts, the type and the cancelable flag, and onCreate applies them to
 * the layout. The short constructor takes the cancel and confirm texts from string resources. Both
 * buttons share one click handler that closes the dialog and then reports which one was pressed.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.R;

/**
 * Common message dialog with a title, a message and a cancel and a confirm button. Type
 * {@link #TYPE_SINGLE_BUTTON} shows only the confirm button; a button whose text is given as an
 * empty string is hidden as well. Both buttons close the dialog before the listener is told.
 */
public class ComDialog extends BaseDialog implements View.OnClickListener {
    public static final int TYPE_TWO_BUTTONS = 0;
    /**
     * Any type other than this one shows both buttons, provided the cancel text is not empty.
     */
    public static final int TYPE_SINGLE_BUTTON = 1;

    private String title;
    private String message;
    private int type;
    private String cancelStr;
    private String confirmStr;
    private OnCommonDialogClickListener listener;

    public ComDialog(Context context, String title, String message, int type, boolean cancelable) {
        this(context, title, message, type, context.getString(R.string.com_dialog_cancel_text),
                context.getString(R.string.com_dialog_confirm_text), cancelable);
    }

    public ComDialog(Context context, String title, String message, int type, String cancelStr,
                     String confirmStr, boolean cancelable) {
        super(context);
        this.title = title;
        this.message = message;
        this.type = type;
        this.cancelStr = cancelStr;
        this.confirmStr = confirmStr;
        setCancelable(cancelable);
        // One flag controls both back-key cancelling and closing by a touch outside.
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnCommonDialogClickListener(OnCommonDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_com);
        TextView titleTxt = (TextView) findViewById(R.id.com_dialog_title);
        TextView messageTxt = (TextView) findViewById(R.id.com_dialog_message);
        TextView cancelBtn = (TextView) findViewById(R.id.com_dialog_cancel);
        TextView confirmBtn = (TextView) findViewById(R.id.com_dialog_confirm);
        View divider = findViewById(R.id.com_dialog_btn_divider);

        titleTxt.setText(title);
        // A null or empty title hides the title view.
        titleTxt.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageTxt.setText(message);
        cancelBtn.setText(cancelStr);
        confirmBtn.setText(confirmStr);
        // Example: type 0 with cancel text "" hides the cancel button and its divider, and type 1
        // hides them whatever the text.
        boolean showCancel = type != TYPE_SINGLE_BUTTON && !TextUtils.isEmpty(cancelStr);
        cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        divider.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // The confirm button always shows; an empty confirm text falls back to the default confirm
        // string.
        if (TextUtils.isEmpty(confirmStr)) {
            confirmBtn.setText(R.string.com_dialog_confirm_text);
        }
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener runs, and also when there is no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.com_dialog_cancel) {
            listener.onCancelClick();
        } else if (v.getId() == R.id.com_dialog_confirm) {
            listener.onConfirmClick();
        }
    }

    public interface OnCommonDialogClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
