package com.lanririo.guimi.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens: the progress dialog shown while a request runs, the listener told
 * when the screen finishes, and the hand-over of permission results to EasyPermissions.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private OnFinishListener finishListener;

    /** Told once when the screen finishes. */
    public interface OnFinishListener {
        void onActivityFinish();
    }

    /** One listener at a time: a later call replaces the earlier one. */
    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void showSmDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Tells the user a submission went through. */
    protected void showCommitSucess(String msg) {
        com.lanririo.guimi.util.ToastUtil.showToast(this, msg);
    }

    @Override
    public void finish() {
        if (finishListener != null) {
            OnFinishListener listener = finishListener;
            finishListener = null;
            listener.onActivityFinish();
        }
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Screens that implement EasyPermissions.PermissionCallbacks get their callbacks from here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}
