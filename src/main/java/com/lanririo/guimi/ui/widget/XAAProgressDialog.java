package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.os.Bundle;

import com.lanririo.guimi.R;

/**
 * Small waiting dialog with a spinner, shown while a request runs. It cannot be closed by a touch
 * outside it.
 */
public class XAAProgressDialog extends BaseDialog {

    public XAAProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xaa_progress);
        setCanceledOnTouchOutside(false);
    }
}
