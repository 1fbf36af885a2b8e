/*
 * Collects a new group's avatar, name, description and ticket price, then asks a presenter to
 * create the group. The avatar comes from the camera or an in-app album picker. Each source is
 * gated by a permission request that resumes the same flow when granted, and results arrive in
 * onActivityResult to set groupAvatarUri. Submitting validates the fields in order, shows a dialog
 * and calls the presenter, which reads the inputs back through the getters. Success posts a
 * CreateGroupSuccessfulEvent and finishes; failure shows the message.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.CreateGroupSuccessfulEvent;
import com.lanririo.guimi.presenter.IView.IStartCreateGroupView;
import com.lanririo.guimi.presenter.LyPerfectGroupInfoPresenter;
import com.lanririo.guimi.ui.PhotoChoiceActivity;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.SmChoosePhotoDialog;
import com.lanririo.guimi.ui.sm.widget.SmPerfectInfoItem;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.RxPermissionUtil;
import com.lanririo.guimi.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/ly/perfect_group_info")
public class PerfectGroupInfoActivity extends BaseSmActionBarActivity implements IStartCreateGroupView, EasyPermissions.PermissionCallbacks {


    /**
     * Filled from the launching intent's "groupTagId" extra by the ARouter inject in onCreate, and
     * handed to the presenter through getTagId.
     */
    @Autowired
    public String groupTagId;
    @BindView(R.id.upload_img)
    XAADraweeView uploadImg;
    @BindView(R.id.nick_name_input_layout)
    SmPerfectInfoItem nickNameInputLayout;
    @BindView(R.id.nick_group_desc_input_layout)
    SmPerfectInfoItem nickGroupDescInputLayout;
    @BindView(R.id.ticket_tip_txt)
    TextView ticketTipTxt;
    @BindView(R.id.ticket_price_set_layout)
    EnterGroupPriveSetView ticketPriceSetLayout;
    /**
     * Static, like the tempFiles map below, so its value is shared by all instances and outlives
     * this one (the screen may be recreated while the camera is open).
     */
    private static Uri cameraUri;
    /**
     * Set only from an album or camera result; while null it blocks submission.
     */
    private Uri groupAvatarUri;
    /**
     * Held as a float but rounded to a whole number on every slider change; getTicketPrice and the
     * tip text cast it to int.
     */
    private float ticketPrice = 0;
    private LyPerfectGroupInfoPresenter presenter;
    private SmChoosePhotoDialog choosePhotoDialog;
    /**
     * Maps each camera output URI to its file, so the capture result can be turned back into a
     * file URI.
     */
    private static Map<Uri,File> tempFiles = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_perfect_group_info);
        // Injection runs before init and before any getter reads groupTagId; ButterKnife binds
        // after setContentView so the views exist.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        uploadImg.setHierarchy(FrescoUtils.createHierarchy(getResources(), R.drawable.sm_ic_set_avatar));
        ticketPriceSetLayout.setOnProgressChangeListener(progress -> {
            // Scales slider progress by 200 and rounds, e.g. progress 0.347 gives 69.4, which is
            // stored as 69.
            ticketPrice = 0f + 200f * progress;
            ticketPrice = Math.round(ticketPrice);
            setTicketTipStr();
        });
        setTicketTipStr();
    }

    private void setTicketTipStr() {

        // A positive price shows the formatted price as a whole number; zero shows the fixed
        // free-entry text.
        if (ticketPrice > 0f) {
            ticketTipTxt.setText(String.format(getString(R.string.group_ticket_info), String.valueOf((int)ticketPrice)));
        } else {
            ticketTipTxt.setText("免费，审核后进群");
        }
    }

    @Override
    protected String setTitle() {
        return "完善资料";
    }

    @OnClick({R.id.upload_img, R.id.create_group_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upload_img:
                showChooseAvataDialog();
                break;
            case R.id.create_group_btn:
                // The checks run in this order and stop at the first failure with a warning, so
                // one tap shows at most one message.
                if (groupAvatarUri == null) {
                    SmUITool.showActivityWarningTipMsg(this, "请选择群头像");
                    return;
                }
                if (TextUtils.isEmpty(getGroupName())) {
                    SmUITool.showActivityWarningTipMsg(this, "请输入群名称");
                    return;
                }
                if (TextUtils.isEmpty(getGrouDesc())) {
                    SmUITool.showActivityWarningTipMsg(this, "请输入群介绍");
                    return;
                }
                if (ticketPrice < 0f) {
                    SmUITool.showActivityWarningTipMsg(this, "请设置群门票");
                    return;
                }

                // Created on the first valid submit and reused after that; onDestroy detaches it
                // only if it exists.
                if (presenter == null) {
                    presenter = new LyPerfectGroupInfoPresenter(this);
                }
                // The dialog is shown before the request and hidden in both requestSuccess and
                // requestFail.
                showSmDialog();
                presenter.createGroup();


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void showChooseAvataDialog() {
        // The dialog and its two listeners are built once and reused on later taps.
        if (choosePhotoDialog == null) {
            choosePhotoDialog = new SmChoosePhotoDialog(this, false);
            choosePhotoDialog.setOnTakePhotoListener(() -> {
                updatePicFromCamera();
            });
            choosePhotoDialog.setOnChooseFromAlbumListener(this::updatePicFromAlbum);
        }
        choosePhotoDialog.show();
    }

    private void updatePicFromCamera() {
        // A fresh URI is stored before the permission check, so onPermissionsGranted can start the
        // camera with the same target once request 275 is granted.
        cameraUri = getTempPicUri();
        if (EasyPermissions.hasPermissions(this, RxPermissionUtil.CAMERA_PERMISSIONS)) {
            // The camera writes to cameraUri, and its result comes back under request code 8192.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), 8192);
        } else {
            EasyPermissions.requestPermissions(this, RxPermissionUtil.CAMERA_RATIONALE, 275, RxPermissionUtil.CAMERA_PERMISSIONS);
        }
    }

    private Uri getTempPicUri() {
        // The timestamp in the name gives each capture a distinct file.
        Long tsLong = System.currentTimeMillis();
        File folder = FileUtils.getImageCacheDir(this, true);
        File temp = new File(folder, "aifuns_ly_create_group_temp_" + tsLong + ".jpg");
        Uri uri = Tools.getUriFromFile(temp);
        // Registered so onActivityResult can look the file up from the URI the camera wrote to.
        tempFiles.put(uri,temp);
        return uri;
    }

    private void updatePicFromAlbum() {
        // Without storage permission it asks under code 276. When that is granted,
        // onPermissionsGranted calls this method again, which then opens the picker.
        if (EasyPermissions.hasPermissions(this, RxPermissionUtil.STORAGE_PERMISSIONS)) {
            selectPicFromLocal(1);
        } else {
            EasyPermissions.requestPermissions(this, RxPermissionUtil.STORAGE_RATIONALE, 276, RxPermissionUtil.STORAGE_PERMISSIONS);
        }
    }

    public void selectPicFromLocal(int choiceCount) {
        Intent intent = new Intent(this, PhotoChoiceActivity.class);
        intent.putExtra("choice_count", choiceCount);
        // The picker returns its choices under code 10 as a "uris" list, and only the first is
        // used.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both request codes are tested independently, and each one restarts its own flow.
        if (RxPermissionUtil.isPermissionGranted(275, requestCode, RxPermissionUtil.CAMERA_PERMISSIONS, perms)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), 8192);
        }
        if (RxPermissionUtil.isPermissionGranted(276, requestCode, RxPermissionUtil.STORAGE_PERMISSIONS, perms)) {
            updatePicFromAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving the previous avatar in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:

                    if (data != null) {
                        List<Uri> mediaItemList = data.getParcelableArrayListExtra("uris");
                        // A null or empty list leaves the avatar unchanged.
                        if (mediaItemList != null && mediaItemList.size() > 0) {
                            groupAvatarUri = mediaItemList.get(0);
                            uploadImg.setImageURI(groupAvatarUri);
                        }
                    }

                    break;
                case 8192:

                    try {
                        // Looks up the file registered for cameraUri and builds a file URI from
                        // it; any exception while doing so or showing it is caught and reported as
                        // a photo-error warning.
                        groupAvatarUri =Uri.fromFile(tempFiles.get(cameraUri)) ;
                        uploadImg.setImageURI(groupAvatarUri);

                    } catch (Exception e) {
                        SmUITool.showActivityWarningTipMsg(this, "拍照错误");
                    }
                    break;
            }
        }

    }

    @Override
    public void requestSuccess() {
        hideDialog();
        // Posts the event so other screens can react to the new group, then shows the success tip
        // and finishes.
        EventBus.getDefault().post(new CreateGroupSuccessfulEvent());
        SmUITool.showActivityResultTipMsgAndFinish(this, "操作成功");
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        SmUITool.showActivityWarningTipMsg(this, msg);
    }

    @Override
    public String getTagId() {
        return groupTagId;
    }

    @Override
    public Uri getGroupAvatarUrl() {
        return groupAvatarUri;
    }

    @Override
    public String getGroupName() {
        return nickNameInputLayout.getInputText();
    }

    @Override
    public String getGrouDesc() {
        return nickGroupDescInputLayout.getInputText();
    }

    @Override
    public String getTicketPrice() {
        // Sent as a whole-number string, e.g. 69.0 gives "69".
        return String.valueOf((int)ticketPrice);
    }
}
