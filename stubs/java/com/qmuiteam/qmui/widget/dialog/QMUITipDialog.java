/*
 * Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.dialog.QMUITipDialog (only QMUI 2.x, built on
 * androidx, is served). A small dark box in the middle of the screen with an icon (a spinner while
 * loading, a sign for success, failure and info) and the tip text. Only the calls the app makes are
 * here: Builder(Context).setIconType(int).setTipWord(CharSequence).create().
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a centred, undimmed dialog holding a translucent black rounded box with an optional icon
 * above optional tip text: the Builder stores the icon type and text, create() assembles the
 * views, and the dialog installs them as its content in onCreate.
 */
public class QMUITipDialog extends Dialog {
    private final View content;

    QMUITipDialog(Context context, View content) {
        super(context);
        this.content = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
        }
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context context;
        private int iconType = ICON_TYPE_NOTHING;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = dp(20);
            box.setPadding(padding, padding, padding, padding);
            box.setMinimumWidth(dp(120));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6000000);
            background.setCornerRadius(dp(12));
            box.setBackground(background);

            View icon = null;
            if (iconType == ICON_TYPE_LOADING) {
                icon = new ProgressBar(context);
            } else if (iconType == ICON_TYPE_SUCCESS || iconType == ICON_TYPE_FAIL || iconType == ICON_TYPE_INFO) {
                TextView sign = new TextView(context);
                sign.setTextColor(Color.WHITE);
                sign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                sign.setGravity(Gravity.CENTER);
                // Success, failure and info appear here as white text glyphs, where QMUI's builder
                // shows drawable icons.
                sign.setText(iconType == ICON_TYPE_SUCCESS ? "\u2713" : iconType == ICON_TYPE_FAIL ? "\u2715" : "!");
                icon = sign;
            }
            if (icon != null) {
                box.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            }
            if (!TextUtils.isEmpty(tipWord)) {
                TextView word = new TextView(context);
                word.setTextColor(Color.WHITE);
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                word.setGravity(Gravity.CENTER);
                word.setMaxWidth(dp(220));
                word.setText(tipWord);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (icon != null) {
                    lp.topMargin = dp(12);
                }
                box.addView(word, lp);
            }
            return new QMUITipDialog(context, box);
        }

        private int dp(float value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
