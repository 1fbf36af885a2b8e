/*
 * Builds the sheet in onCreate and uses hasPic, fixed at construction, to decide whether the
 * delete row and its divider show. All four rows share one click handler that switches on the view
 * id.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanririo.guimi.R;

/**
 * Bottom sheet for changing a photo: take one with the camera, pick one from the album, or delete
 * the current one (offered only when there is a photo). Cancel closes it; the other choices go to
 * the listener, which decides when to close.
 */
public class ChangeHeadImageDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read only in onCreate, so it applies to the first creation of the dialog.
     */
    private boolean hasPic;
    private OnSelectedListener onSelectedListener;

    public ChangeHeadImageDialog(Context context, boolean hasPic) {
        super(context);
        this.hasPic = hasPic;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_head_image);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to full width and content height, which needs the content set
            // just before.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        View deleteView = findViewById(R.id.change_head_delete);
        deleteView.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        // The divider goes with the delete row, so no stray line is left when there is no photo.
        findViewById(R.id.change_head_delete_line).setVisibility(hasPic ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(this);
        findViewById(R.id.change_head_camera).setOnClickListener(this);
        findViewById(R.id.change_head_album).setOnClickListener(this);
        findViewById(R.id.change_head_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the dialog whether or not a listener is set. With no listener the other
        // rows do nothing.
        if (id == R.id.change_head_cancel) {
            dismiss();
        } else if (onSelectedListener != null) {
            if (id == R.id.change_head_delete) {
                onSelectedListener.onDelete();
            } else if (id == R.id.change_head_camera) {
                onSelectedListener.onCamera();
            } else if (id == R.id.change_head_album) {
                onSelectedListener.onAlbum();
            }
        }
    }

    public interface OnSelectedListener {
        void onDelete();

        void onCamera();

        void onAlbum();
    }
}
