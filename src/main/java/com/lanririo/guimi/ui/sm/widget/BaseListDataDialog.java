/*
 * Bottom-sheet dialog that shows a BaseListDataDialogView list of choices. Callers set the
 * contents and the item listener and then show it; onCreate builds the view from the stored
 * contents, wires cancel to dismiss, and sizes and anchors the window. Contents set after onCreate
 * are only stored and do not reach the view that was already built.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.BaseDialog;

/*========================筛选列表==================*/
public class BaseListDataDialog extends BaseDialog {
    /**
     * Read once in onCreate; null produces a sheet with only the title and cancel rows.
     */
    private String[] contents;
    private BaseListDataDialogView contentView;
    private BaseListDataDialogView.OnContentItemClickListener contentItemClickListener;

    public void setContents(String[] contents) {
        this.contents = contents;
    }

    /**
     * Stored for onCreate, and forwarded at once if the view already exists, so a listener set
     * after the dialog is shown still takes effect.
     */
    public void setContentItemClickListener(BaseListDataDialogView.OnContentItemClickListener contentItemClickListener) {
        this.contentItemClickListener = contentItemClickListener;
        if (contentView != null) {
            contentView.setContentItemClickListener(contentItemClickListener);
        }
    }

    public BaseListDataDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new BaseListDataDialogView(getContext());
        contentView.setContents(contents);
        setContentView(contentView);
        // Must follow the creation of contentView, because init dereferences it.
        init();
        Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            // A full-width sheet as tall as its rows.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Anchors the sheet to the bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
        }    }

    private void init() {
        // The cancel row closes the dialog. The item listener passed on may be null, and then item
        // taps do nothing.
        contentView.setCancleBtnClickListener(this::dismiss)
                .setContentItemClickListener(contentItemClickListener);

    }
}
