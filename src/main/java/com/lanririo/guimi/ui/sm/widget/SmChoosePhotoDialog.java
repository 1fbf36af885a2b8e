/*
 * A sheet at the bottom of the screen, full width and as tall as its rows. onCreate sets up the
 * window and click handlers. Each handler reads its listener field at click time, so listeners set
 * before or after show() both take effect. withDelete is fixed at construction and only decides
 * whether the delete row is shown.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.BaseDialog;

/**
 * Bottom sheet for picking a photo: take a photo or choose from the album, plus delete when built
 * with withDelete (editing an already chosen photo). Each choice closes the sheet first and then
 * calls its listener.
 */
public class SmChoosePhotoDialog extends BaseDialog {

    public interface OnTakePhotoListener {
        void onTakePhoto();
    }

    public interface OnChooseFromAlbumListener {
        void onChooseFromAlbum();
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Final, so whether the delete row appears cannot change after construction.
     */
    private final boolean withDelete;
    private OnTakePhotoListener takePhotoListener;
    private OnChooseFromAlbumListener chooseFromAlbumListener;
    private OnDeleteListener deleteListener;

    public SmChoosePhotoDialog(Context context, boolean withDelete) {
        super(context);
        this.withDelete = withDelete;
    }

    public void setOnTakePhotoListener(OnTakePhotoListener listener) {
        this.takePhotoListener = listener;
    }

    public void setOnChooseFromAlbumListener(OnChooseFromAlbumListener listener) {
        this.chooseFromAlbumListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_dialog_choose_photo);
        Window window = getWindow();
        // getWindow() can return null, so window setup is guarded.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
            // The changed attributes are applied back to the window, which makes the width and
            // height take effect.
            window.setAttributes(layoutParams);
        }
        View deleteView = findViewById(R.id.delete_txt);
        // GONE collapses the row, so the sheet has no gap when deletion is not offered.
        deleteView.setVisibility(withDelete ? View.VISIBLE : View.GONE);
        findViewById(R.id.take_photo_txt).setOnClickListener(v -> {
            // Dismissing first closes the sheet before the listener starts, for example, the
            // camera. With no listener set, a click only closes the sheet.
            dismiss();
            if (takePhotoListener != null) takePhotoListener.onTakePhoto();
        });
        findViewById(R.id.choose_album_txt).setOnClickListener(v -> {
            dismiss();
            if (chooseFromAlbumListener != null) chooseFromAlbumListener.onChooseFromAlbum();
        });
        deleteView.setOnClickListener(v -> {
            dismiss();
            if (deleteListener != null) deleteListener.onDelete();
        });
        // Cancel only closes the sheet and calls no listener.
        findViewById(R.id.cancel_txt).setOnClickListener(v -> dismiss());
    }
}
