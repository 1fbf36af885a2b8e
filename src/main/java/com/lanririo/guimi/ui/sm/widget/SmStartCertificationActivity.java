/*
 * Screen where the user writes a description of up to 200 characters and attaches up to
 * maxPhotoCount photos, taken with the camera or picked through PhotoChoiceActivity and held in a
 * three-column CertificationAdapter grid. Tapping an item records its position and whether it is
 * the add item, then opens an add or edit dialog; the resulting activity result appends to or
 * replaces that item. The commit button validates both inputs, shows a loading dialog and calls
 * StartCertificationPresenter, while getCertificationDesc and getUris expose the input through the
 * view interface. Failure shows a tip for two seconds; success marks the login user's
 * certification status 1 and closes the screen two seconds later.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import android.provider.MediaStore;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IStartCertificationView;
import com.lanririo.guimi.presenter.StartCertificationPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.PhotoChoiceActivity;
import com.lanririo.guimi.ui.sm.widget.adapter.CertificationAdapter;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.RxPermissionUtil;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 发起验证
 * 
 */
@Route(path = "/sm/start_certification")
public class SmStartCertificationActivity extends BaseActivity implements IStartCertificationView, CertificationAdapter.OnItemClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.title_txt)
    TextView titleTxt;
    @BindView(R.id.commit_txt)
    TextView commitTxt;

    @BindView(R.id.desc_input_edit_txt)
    EditText descInputEditTxt;
    @BindView(R.id.input_flag_tip)
    TextView inputFlagTip;
    @BindView(R.id.photo_list_view)
    RecyclerView photoListView;
    @BindView(R.id.photo_flag_tip)
    TextView photoFlagTip;
    /**
     * Adapter index of the last tapped item; onActivityResult and delete act on it, so onItemClick
     * must set it before any dialog action runs.
     */
    private int clickedPosition;
    /**
     * True when the tapped item was the add entry, in which case results are appended; otherwise
     * they replace the item at clickedPosition.
     */
    private boolean isAddMode;

    // 选择图片入口，如果是添加状态，则为添加入口，否则为编辑入口
    private SmChoosePhotoDialog addPhotoDialog;
    private SmChoosePhotoDialog editPhotoDialog;
    CertificationAdapter photoAdapter = new CertificationAdapter();
    /**
     * Created on the first commit that passes validation and reused afterwards; detached in
     * onDestroy.
     */
    protected StartCertificationPresenter presenter;

    private QMUITipDialog commitDialog;

    private Runnable finishRunnable;

    private QMUITipDialog failDialog;

    /**
     * Uri of the camera output for the current capture, set before the permission check so both
     * launch paths, in updatePicFromCamera and onPermissionsGranted, use the same one; static like
     * tempFiles.
     */
    private static Uri tempPicUri;

    @BindView(R.id.proxy_topic_view)
    ViewStub proxyTopicView;
    /**
     * Maps each Uri from getTempPicUri back to its File, because results are added as file Uris
     * built from the File. Static like tempPicUri, so a screen recreated while the camera is open
     * still finds the File.
     */
    private static Map<Uri, File> tempFiles = new HashMap<>();

    /**
     * Cap on photos; the album picker is allowed maxPhotoCount minus the photos already chosen,
     * e.g. 9 - 4 = 5.
     */
    public static int maxPhotoCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_start_certification);
        Tools.prepareActivityWindow(this);
        ButterKnife.bind(this);
        init();
    }

    protected void showCommitDialog() {
        // Built once and reused for every commit; requestSuccess and requestFail dismiss it and
        // rely on it existing, which holds because the commit path calls this before
        // startCertification.
        if (commitDialog == null) {
            commitDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(getString(R.string.sm_committing))
                    .create();
        }
        commitDialog.show();
    }

    private void init() {
        backImg.setOnClickListener(v -> {
            finish();
        });
        commitTxt.setOnClickListener(v -> {
            if (checkDataInvalidate()) {
                showCommitDialog();
                // Lazily created, so a screen that never commits never builds a presenter, and
                // repeated commits share one instance.
                if (presenter == null) {
                    presenter = new StartCertificationPresenter(this);
                }
                presenter.startCertification();
            }
        });
        RxTextView.textChanges(descInputEditTxt).subscribe(charSequence -> {
            // Text past 200 characters is cut back to 200; setText fires this subscriber again
            // with the shortened text, which then passes the check.
            if (charSequence.length() > 200) {
                descInputEditTxt.setText(charSequence.subSequence(0, 200));
            }

            SpannableString tipText = new SpannableString(String.format(getString(R.string.sm_certification_input_flag), descInputEditTxt.getText().length()));
            // Colours only the leading characters, as many as the count has digits, e.g. 2
            // characters for a length of 15.
            tipText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF486E")), 0, String.valueOf(descInputEditTxt.getText().length()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
            inputFlagTip.setText(tipText);
            // Keeps the cursor at the end of the text, including after the truncating setText
            // above.
            descInputEditTxt.setSelection(descInputEditTxt.getText().length());

            // Text is drawn in fake bold only while the field is non-empty.
            if (charSequence.length() > 0) {
                descInputEditTxt.getPaint().setFakeBoldText(true);
            } else {
                descInputEditTxt.getPaint().setFakeBoldText(false);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setAutoMeasureEnabled(true);
        photoListView.setLayoutManager(layoutManager);
        photoListView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(this);
        photoListView.addItemDecoration(new CustomRecyclerViewDivider());

        setPhotoFlagTipTxt();
    }

    private void setPhotoFlagTipTxt() {
        // Shows the count from getReallyPhotoSize with its digits coloured the same way as the
        // description counter; called after each photo change.
        SpannableString tipText = new SpannableString(String.format(getString(R.string.sm_photo_input_flag), photoAdapter.getReallyPhotoSize()));
        tipText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF486E")), 0, String.valueOf(photoAdapter.getReallyPhotoSize()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        photoFlagTip.setText(tipText);
    }

    /**
     * 校验数据有效性
     */
    private boolean checkDataInvalidate() {
        if (TextUtils.isEmpty(descInputEditTxt.getText())) {
            ToastUtil.showToast(this, getString(R.string.sm_input_certification_invalide_tip));
            return false;
        }

        // Each check shows a toast and returns false at the first failure, so the description is
        // validated before the photos.
        if (photoAdapter.getReallyPhotoUris().size() <= 0) {
            ToastUtil.showToast(this, getString(R.string.sm_choose_certifacation_photo_invalid_tip));
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(int index, boolean isAddItem) {
        // Records the target before any dialog opens, because the dialog's camera, album and
        // delete actions read clickedPosition and isAddMode later.
        clickedPosition = index;
        isAddMode = isAddItem;
        showPhotoChooseDialog(isAddItem);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the initial touch; the event is still dispatched normally whether or not
        // the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (Tools.shouldHideKeyboard(descInputEditTxt, ev)) {
                //让EditText失去焦点
                Tools.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Photo picker result: a missing or empty list returns without touching the
                // adapter or the tip text.
                if (data == null) return;
                ArrayList<Uri> uris = data.getParcelableArrayListExtra("uris");
                if (uris == null || uris.size() <= 0) return;
                if (isAddMode) {
                    photoAdapter.addUri(uris);
                } else {
                    // In edit mode only the first returned Uri is used, matching the choice count
                    // of 1 requested in updatePicFromAlbum.
                    photoAdapter.update(clickedPosition, uris.get(0));
                }
                break;
            // Reads the File registered for tempPicUri in getTempPicUri, once the camera has taken it.
            case 8192:
                // A cancelled capture leaves the adapter unchanged but still refreshes the tip
                // below.
                if (resultCode != RESULT_OK) break;
                try {
                    if (isAddMode) {
                        photoAdapter.addUri(Uri.fromFile(tempFiles.get(tempPicUri)));
                    } else {
                        if (tempFiles.get(tempPicUri) != null) {
                            photoAdapter.update(clickedPosition, Uri.fromFile(tempFiles.get(tempPicUri)));
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }

        // Runs for both request codes unless one of the early returns above was taken.
        setPhotoFlagTipTxt();
    }

    private void showPhotoChooseDialog(boolean isAddItem) {
        // Each dialog is built once and kept; the edit dialog, built with true, also wires a
        // delete action, while the add dialog offers only camera and album.
        if (isAddItem) {
            if (addPhotoDialog == null) {
                addPhotoDialog = new SmChoosePhotoDialog(this, false);
                addPhotoDialog.setOnTakePhotoListener(() -> {
                    updatePicFromCamera();
                });
                addPhotoDialog.setOnChooseFromAlbumListener(() -> {
                    updatePicFromAlbum();
                });
            }
            addPhotoDialog.show();
        } else {
            if (editPhotoDialog == null) {
                editPhotoDialog = new SmChoosePhotoDialog(this, true);
                editPhotoDialog.setOnTakePhotoListener(() -> {
                    updatePicFromCamera();
                });
                editPhotoDialog.setOnDeleteListener(() -> {
                    delete();
                });
                editPhotoDialog.setOnChooseFromAlbumListener(() -> {
                    updatePicFromAlbum();
                });
            }
            editPhotoDialog.show();
        }
    }

    //从相机里选择
    private void updatePicFromCamera() {
        // A new temp Uri is created on every camera action, even when permission must first be
        // requested, so the capture that follows a grant writes to it.
        tempPicUri = getTempPicUri();
        if (EasyPermissions.hasPermissions(this, RxPermissionUtil.CAMERA_PERMISSIONS)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri), 8192);
        } else {
            // Request code 275 is matched again in onPermissionsGranted to start the capture.
            EasyPermissions.requestPermissions(this, RxPermissionUtil.CAMERA_RATIONALE, 275, RxPermissionUtil.CAMERA_PERMISSIONS);
        }
    }

    private Uri getTempPicUri() {
        // The millisecond timestamp gives each capture its own file name in the image cache
        // directory.
        Long tsLong = System.currentTimeMillis();
        File tempDir = FileUtils.getImageCacheDir(this, true);
        File mTempFile = new File(tempDir, "aifuns_sm_certification_temp_" + tsLong + ".jpg");
        Uri mTempPicUri = Tools.getUriFromFile(mTempFile);
        // Registered so onActivityResult can turn the returned Uri back into a file Uri of the
        // same File.
        tempFiles.put(mTempPicUri, mTempFile);
        return mTempPicUri;
    }

    private void delete() {
        photoAdapter.remove(clickedPosition);
        setPhotoFlagTipTxt();
    }

    //从相册里上传
    private void updatePicFromAlbum() {
        if (EasyPermissions.hasPermissions(this, RxPermissionUtil.STORAGE_PERMISSIONS)) {
            if (isAddMode) {
                // Add mode asks for the remaining slots, and edit mode for a single replacement.
                selectPicFromLocal(maxPhotoCount - photoAdapter.getReallyPhotoSize());
            } else {
                selectPicFromLocal(1);
            }
        } else {
            // Once request 276 is granted, onPermissionsGranted calls this method again, which
            // then opens the picker.
            EasyPermissions.requestPermissions(this, RxPermissionUtil.STORAGE_RATIONALE, 276, RxPermissionUtil.STORAGE_PERMISSIONS);
        }
    }

    public void selectPicFromLocal(int choiceCount) {
        Intent intent = new Intent(this, PhotoChoiceActivity.class);
        // Passes the limit as the choice_count extra; the result comes back under request code 10
        // with a uris list.
        intent.putExtra("choice_count", choiceCount);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Both request codes are checked independently, and each restarts the action that asked
        // for its permission.
        if (RxPermissionUtil.isPermissionGranted(275,
                requestCode, RxPermissionUtil.CAMERA_PERMISSIONS, list)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri), 8192);
        }
        if (RxPermissionUtil.isPermissionGranted(276,
                requestCode, RxPermissionUtil.STORAGE_PERMISSIONS, list)) {
            updatePicFromAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

    }

    @Override
    public void requestSuccess() {
        commitDialog.dismiss();
    }

    @Override
    public void requestFail(String errorMsg) {
        commitDialog.dismiss();
        // A new fail dialog is built for each failure with the given message and is dismissed
        // after 2000 ms.
        failDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(errorMsg)
                .create();

        failDialog.show();
        getWindow().getDecorView().postDelayed(() -> {
            failDialog.dismiss();
        }, 2000);
    }

    @Override
    public String getCertificationDesc() {
        return descInputEditTxt.getText().toString();
    }

    @Override
    public List<Uri> getUris() {
        return photoAdapter.getReallyPhotoUris();
    }

    @Override
    public void doSubmitSuccess(String message) {
        // Marks the logged-in user's certification status as 1 before showing the success tip.
        AccountHandler.getInstance().getLoginUser().setCertificteStatue(1);
        showCommitSucess(message);
        AccountHandler.getInstance().getLoginUser().setCertificteStatue(1);
    }

    @Override
    protected void showCommitSucess(String msg) {
        new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create()
                .show();
        // Kept in a field so onDestroy can remove it if the screen is destroyed within the 2000 ms
        // delay.
        finishRunnable = () -> {
            finish();
        };
        photoListView.postDelayed(finishRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

        if (finishRunnable != null) {
            photoListView.removeCallbacks(finishRunnable);
        }
    }

    private class CustomRecyclerViewDivider extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives a bottom offset of 5 dp to every item whose row differs from totalcount / 3,
            // e.g. with 7 items rows 0 and 1 get 5 dp and item 6, in row 2, gets 0.
            int totalcount = parent.getAdapter().getItemCount();
            int position = parent.getLayoutManager().getPosition(view);
            int countRow = totalcount / 3;
            int positionRow = position / 3;
            if (countRow != positionRow) {
                outRect.bottom = Tools.dip2px(parent.getContext(), 5);
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
