/*
 * Builder-style setters return this and may run before or after the dialog is shown. Values given
 * before onCreate wait in fields, and onCreate applies them to the pickers; values given later go
 * straight to the pickers. The buttons read the wheels only when tapped, so the listener always
 * gets the current selection.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.BaseHightWeightPicker;
import com.lanririo.guimi.ui.widget.BaseDialog;

/**
 * Bottom sheet with a height wheel (cm) and a weight wheel (kg). Confirm hands the two chosen
 * values to the confirm listener; the listeners decide when the sheet closes (with no listener
 * the button just closes it).
 */
public class HightWeightChooseDialog extends BaseDialog {

    public interface OnCancleBtnClickListener {
        void onCancleBtnClick();
    }

    public interface OnConfirmBtnClickListener {
        void onConfirmBtnClick(String height, String weight);
    }

    private BaseHightWeightPicker heightPicker;
    private BaseHightWeightPicker weightPicker;
    /**
     * Holds a value set before onCreate has found the pickers; onCreate applies it then.
     */
    private String initHeight;
    private String initWeight;
    private OnCancleBtnClickListener cancleBtnClickListener;
    private OnConfirmBtnClickListener confirmBtnClickListener;

    public HightWeightChooseDialog(Context context) {
        super(context);
    }

    public HightWeightChooseDialog setInitHeight(String initHeight) {
        this.initHeight = initHeight;
        // Once onCreate has run, the picker exists and takes the new value at once.
        if (heightPicker != null) heightPicker.setInitValue(initHeight);
        return this;
    }

    public HightWeightChooseDialog setInitWeight(String initWeight) {
        this.initWeight = initWeight;
        if (weightPicker != null) weightPicker.setInitValue(initWeight);
        return this;
    }

    public HightWeightChooseDialog setOnCancleBtnClickListener(OnCancleBtnClickListener listener) {
        this.cancleBtnClickListener = listener;
        return this;
    }

    public HightWeightChooseDialog setOnConfirmBtnClickListener(OnConfirmBtnClickListener listener) {
        this.confirmBtnClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_dialog_hight_weight);
        Window window = getWindow();
        // getWindow can return null; the sheet then keeps the default dialog size, position and
        // animation.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full width, content height, pinned to the bottom and animated with
            // DialogAnimationStyle. setAttributes is what applies the width and height change.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
            window.setAttributes(layoutParams);
        }
        heightPicker = findViewById(R.id.height_picker);
        weightPicker = findViewById(R.id.weight_picker);
        if (initHeight != null) heightPicker.setInitValue(initHeight);
        if (initWeight != null) weightPicker.setInitValue(initWeight);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            // A cancel listener replaces the default close, so it must call dismiss itself if the
            // sheet should close.
            if (cancleBtnClickListener != null) cancleBtnClickListener.onCancleBtnClick();
            else dismiss();
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // Each wheel's current index is turned into its value string, so the listener receives
            // the shown values rather than indices.
            String height = heightPicker.getSelectedValue(heightPicker.getSelectedIndex());
            String weight = weightPicker.getSelectedValue(weightPicker.getSelectedIndex());
            if (confirmBtnClickListener != null) confirmBtnClickListener.onConfirmBtnClick(height, weight);
            else dismiss();
        });
    }
}
