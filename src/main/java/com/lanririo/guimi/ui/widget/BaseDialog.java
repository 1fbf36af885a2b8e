package com.lanririo.guimi.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.lanririo.guimi.R;

/**
 * Base of the app's dialogs: no title, a transparent window background (the content layout draws
 * its own), and the screen dimmed behind it. Subclasses set their content in onCreate.
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
    }
}
