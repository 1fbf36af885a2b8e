/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists string choices through
 * a LyUserHandlerDialogView and passes item clicks to a listener. Contents and listener can be
 * given before the dialog is built: they wait in fields until onCreate creates the view and hands
 * them over. The view is wrapped in a padded FrameLayout that becomes the content view, and the
 * window is then set to full width, bottom gravity and the DialogAnimationStyle window animations.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.LyUserHandlerDialogView;
import com.lanririo.guimi.ui.sm.widget.BaseListDataDialogView;
import com.lanririo.guimi.ui.widget.BaseDialog;
import com.lanririo.guimi.util.Tools;

public class LyUserHandlerDialog extends BaseDialog {

    private LyUserHandlerDialogView dialogView;
    private String[] contents;
    private BaseListDataDialogView.OnContentItemClickListener itemClickListener;

    /**
     * Contents set before onCreate are kept and applied when the view is built; contents set after
     * it go straight to the existing view.
     */
    public void setContents(String[] contents) {
        this.contents = contents;
        if (dialogView != null) {
            dialogView.setContents(contents);
        }
    }

    /**
     * Unlike setContents, this only stores the listener, which reaches the view in onCreate, so a
     * listener set after the dialog has been created is not passed on.
     */
    public void setContentItemClickListener(BaseListDataDialogView.OnContentItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public LyUserHandlerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogView = new LyUserHandlerDialogView(getContext());
        dialogView.setContents(contents);
        dialogView.setContentItemClickListener(itemClickListener);

        FrameLayout container = new FrameLayout(getContext());
        // The padding is 13 on the left and right and 9 at the bottom, each converted with
        // Tools.dip2px, with none at the top.
        container.setPadding(Tools.dip2px(getContext(), 13), 0, Tools.dip2px(getContext(), 13), Tools.dip2px(getContext(), 9));
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(dialogView);
        setContentView(container);

        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width and content height, together with bottom gravity, make the dialog a strip
            // along the bottom edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
        }
    }
}
