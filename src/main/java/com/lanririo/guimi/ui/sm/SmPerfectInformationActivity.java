/*
 * Lets the logged-in user fill in a nickname, an optional invite code and an avatar, then submit
 * them through PerfectInfomationPresenter. The presenter gets this activity as its view, and the
 * view exposes the inputs through the IPerfectInfoView getters. An avatar comes from the camera or
 * the in-app photo picker, then goes through a square crop, and the crop result is stored in
 * avatarUri. Camera and storage access are gated by EasyPermissions: request codes 275 and 276 in
 * the grant callback resume the matching action. Request codes 10, 8192 and Crop.REQUEST_CROP
 * route each result back through onActivityResult.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.soundcloud.android.crop.Crop;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.IView.IPerfectInfoView;
import com.lanririo.guimi.presenter.PerfectInfomationPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.PhotoChoiceActivity;
import com.lanririo.guimi.ui.sm.widget.SmChoosePhotoDialog;
import com.lanririo.guimi.ui.sm.widget.SmPerfectInfoItem;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.RxPermissionUtil;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.sm.SmFrescoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registered with ARouter under this path, so other screens can open it by route string instead of
 * by class.
 */
@Route(path = "/sm/perfect_information")
public class SmPerfectInformationActivity extends BaseActivity implements IPerfectInfoView,EasyPermissions.PermissionCallbacks {

    @BindView(R.id.invite_code_input_txt)
    SmPerfectInfoItem inviteCodeInputTxt;
    @BindView(R.id.nick_name_input_txt)
    SmPerfectInfoItem nickNameInputTxt;
    @BindView(R.id.go_btn)
    Button goBtn;
    @BindView(R.id.set_avatar_view)
    XAADraweeView setAvatarView;
    /**
     * Created lazily on the first valid submit, so onDestroy detaches it only when it exists.
     */
    private PerfectInfomationPresenter presenter;
    /**
     * Set only from a crop result, so it stays null until a crop succeeds; while it is null the go
     * button just closes the screen.
     */
    private Uri avatarUri;
    /**
     * Built on the first avatar tap and reused afterwards, so its two listeners are attached only
     * once.
     */
    private SmChoosePhotoDialog choosePhotoDialog;
    /**
     * Static, like tempFiles, so they are shared by every instance and outlive a screen recreated
     * while the camera is open. It is set before the camera permission check so the grant
     * callback and onActivityResult work with the same Uri.
     */
    private static Uri tempPicUri;
    /**
     * Maps each Uri from getTempPicUri to the File behind it, so the camera result can be cropped
     * from a plain file Uri.
     */
    private static Map<Uri,File> tempFiles=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_perfect_information);
        Tools.prepareActivityWindow(this);
        ButterKnife.bind(this);
        // Posted on the decor view with a 200 ms delay, so the keyboard is requested after the
        // layout is attached.
        getWindow().getDecorView().postDelayed(()->Tools.showSoftInput(this, nickNameInputTxt.getInputEditText()),200);
        init();
    }

    private void init(){
        AccountInfo accountInfo= AccountHandler.getInstance().getLoginUser();
        // The nickname is capped by getWordCount weight. When the weight passes 16, the text is
        // cut back to its first 15 chars, or by its last char when it is shorter, until the weight
        // fits. For example, 17 ASCII letters give a weight of 17 and become 15 letters; nine
        // Chinese characters weigh 18 and become eight.
        nickNameInputTxt.getDataObservable().subscribe(data->{
           int wordCount=getWordCount(data.toString());
           if (wordCount>16){
               nickNameInputTxt.getInputEditText().setText(data.subSequence(0,Math.min(15,data.length()-1)));
           }
        });
        // Sets the placeholder before any existing avatar loads, so a user without one sees the
        // set-avatar drawable.
        setAvatarView.setHierarchy(FrescoUtils.createHierarchy(getResources(),R.drawable.sm_ic_set_avatar));
        if (accountInfo!=null){
            // Prefills the form from the logged-in account; any exception is swallowed, leaving
            // the defaults in place.
            try {
                nickNameInputTxt.setInitValue(accountInfo.getNickName());
                SmFrescoUtil.loadImage(setAvatarView,accountInfo.getAvartarUrl());
            }catch (Exception e){

            }
        }
    }


    /**
     * Weighs each char by its code point: 0 to 255 counts 1, anything else counts 2. For example,
     * "ab中" gives 1 + 1 + 2 = 4.
     */
    private int getWordCount(String str){
        int count=0;
        for (int i=0;i<str.length();i++){
            int value=Character.codePointAt(str,i);
            if (0<=value&&value<=255){
                count++;
            }else {
                count+=2;
            }
        }
        return count;
    }

    @OnClick(R.id.go_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_btn:
                // Both a non-empty nickname and a cropped avatar are needed to submit; if either
                // is missing, the screen closes without a request.
                if (TextUtils.isEmpty(getNickName())||getAvatarUri()==null){
                    finish();
                }else {
                    if (presenter==null){
                        presenter=new PerfectInfomationPresenter(this);
                    }
                    // The dialog shown here is hidden again by requestSuccess or requestFail.
                    showSmDialog();
                    presenter.submit();
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!=null){
            presenter.detachView();
        }
    }

    @Override
    public void requestSuccess() {
        hideDialog();
        finish();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        ToastUtil.showToast(this,msg);
    }

    @Override
    public String getInvideCode() {
        return inviteCodeInputTxt.getInputText();
    }

    @Override
    public String getNickName() {
        return nickNameInputTxt.getInputText();
    }

    /**
     * WeChat, QQ and sex are not asked for on this screen: the first two are always empty and sex
     * is always "1".
     */
    @Override
    public String getWx() {
        return "";
    }

    @Override
    public String getQQ() {
        return "";
    }

    @Override
    public String getSex() {
        return 1+"";
    }

    @Override
    public Uri getAvatarUri() {
        return avatarUri;
    }

    @OnClick(R.id.set_avatar_view)
    public void onViewClicked() {
        showChooseAvataDialog();
    }

    private void showChooseAvataDialog(){
        if (choosePhotoDialog==null){
            choosePhotoDialog=new SmChoosePhotoDialog(this,false);
            choosePhotoDialog.setOnTakePhotoListener(()->updatePicFromCamera());
            choosePhotoDialog.setOnChooseFromAlbumListener(()->updatePicFromAlbum());
        }
        choosePhotoDialog.show();
    }

    /*拍照打开相机*/
    private void updatePicFromCamera() {
        // Builds a fresh Uri and records its file before the permission check, so a later grant
        // launches the camera with this same Uri.
        tempPicUri = getTempPicUri();
        if (EasyPermissions.hasPermissions(this, RxPermissionUtil.CAMERA_PERMISSIONS)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri), 8192);
        } else {
            // Code 275 must match the check in onPermissionsGranted, or a granted camera
            // permission would not open the camera.
            EasyPermissions.requestPermissions(this, RxPermissionUtil.CAMERA_RATIONALE, 275, RxPermissionUtil.CAMERA_PERMISSIONS);
        }
    }

    //临时图片地址
    private Uri getTempPicUri(){
        Long tmsmp = System.currentTimeMillis();
        File outDir = FileUtils.getImageCacheDir(this,true);
        // The timestamp in the name gives each capture its own file.
        File file = new File(outDir, "aifuns_sm_certification_temp_"+tmsmp+".jpg");
        Uri uri=Tools.getUriFromFile(file);
        tempFiles.put(uri,file);
        return uri;
    }

    //打开照片选择页面
    private void updatePicFromAlbum() {
        if (EasyPermissions.hasPermissions(this, RxPermissionUtil.STORAGE_PERMISSIONS)) {
            // Passes 1, so the picker allows a single photo.
            selectPicFromLocal(1);
        } else {
            EasyPermissions.requestPermissions(this, RxPermissionUtil.STORAGE_RATIONALE, 276, RxPermissionUtil.STORAGE_PERMISSIONS);
        }
    }

    //跳转到照片选择页面
    public void selectPicFromLocal(int count) {
        Intent intent = new Intent(this, PhotoChoiceActivity.class);
        intent.putExtra("choice_count", count);
        // Code 10 routes the picker result to onActivityResult, which reads the Uris from the
        // "uris" extra.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // On a camera grant, launches the capture with the tempPicUri stored before the request.
        if (RxPermissionUtil.isPermissionGranted(275,requestCode, RxPermissionUtil.CAMERA_PERMISSIONS,perms)){
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri), 8192);
        }
        // On a storage grant, calls updatePicFromAlbum again; this time the check passes and the
        // picker opens.
        if (RxPermissionUtil.isPermissionGranted(276,requestCode,RxPermissionUtil.STORAGE_PERMISSIONS,perms)) {
            //从相册选择
            updatePicFromAlbum();
        }
    }

    /**
     * Denials are ignored; the user can tap the avatar again to retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera, are dropped, and avatarUri
        // keeps its previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:{
                    if (data!=null){
                        ArrayList<Uri> arrayList = data.getParcelableArrayListExtra("uris");
                        if (arrayList != null && arrayList.size() > 0) {
                            // Only the first picked Uri is used, in line with the count of 1
                            // passed to the picker.
                            Uri uri = arrayList.get(0);
                            beginCrop(uri);
                        }
                    }
                }
                break;
                case 8192:{
                    // A camera that wrote to EXTRA_OUTPUT may hand back no data; the file recorded
                    // for the current tempPicUri is what counts (none after the process was killed).
                    if (tempFiles.get(tempPicUri)!=null){
                        File file= tempFiles.get(tempPicUri);
                        // Crops from a file Uri built from the recorded File, not from tempPicUri
                        // itself.
                        beginCrop(Uri.fromFile(file));
                    }
                }
                break;
                case Crop.REQUEST_CROP:{
                    avatarUri=Crop.getOutput(data);
                    // Shows the cropped image in place of the placeholder or the earlier avatar.
                    setAvatarView.setImageURI(avatarUri);
                    if (StringUtils.isNotEmpty(getNickName())&&getAvatarUri()!=null){
                        goBtn.setEnabled(true);
                    }else {
                        goBtn.setEnabled(true);
                    }
                }
                break;
            }
        }
    }

    private void beginCrop(Uri source) {
        // Crops to a square of at most 600 by 600 at the destination from FileUtils; the result
        // returns as Crop.REQUEST_CROP.
        Uri destnation = FileUtils.getCropOutputUri(this);
        Crop crop = new Crop(source);
        crop.output(destnation)
                .asSquare()
                .withMaxSize(600, 600)
                .start(this);
    }
}
