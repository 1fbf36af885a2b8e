/*
 * Edits a grid of up to six pictures kept in two parallel lists. headList holds what each slot
 * shows: an image URL string, a picked Uri, or the empty string for the trailing add slot.
 * uploadMarks holds, for each picture, the name to send. Tapping a slot records editPosition and
 * isAppend, and the choose dialog then leads through a permission check to the picker or the
 * camera and on to a square crop. onActivityResult chains these steps, beginCrop writes the result
 * into both lists, and saveHeads sends only the new pictures as files, keyed by their marks, along
 * with all the marks joined.
 */
package com.lanririo.guimi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.GridView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.AccountPersenter;
import com.lanririo.guimi.ui.widget.ChangeHeadImageDialog;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.ui.widget.adapter.HeadGridViewAdapter;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.net.ParamsUtils;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * The user's own pictures (picList), up to six, in a grid whose last slot adds one. A tapped slot
 * takes a new picture from the album or the camera, cropped square, and save uploads the new ones
 * with the list (/api/v1/user/uploadaccountpic).
 *
 * Subclasses edit other picture lists with the same grid: initData fills headList (what the grid
 * shows) and uploadMarks (what is sent: an existing picture's own entry, or "new_" and the slot for
 * a picture picked here), initTitleBar sets the title bar, and beginCrop puts a picked picture
 * into the slot editPosition (isAppend for the add slot); cropUriMap gives the cropped copy of a
 * picked picture.
 */
public class HeadActivity extends BaseActionBarActivity {
    /**
     * With six pictures the grid is full and the add slot is dropped.
     */
    private static final int MAX_PICTURES = 6;
    /**
     * Request codes for the two results and the two permission prompts; onActivityResult and
     * onRequestPermissionsResult tell them apart by these.
     */
    private static final int REQUEST_ALBUM = 10;
    private static final int REQUEST_CAMERA = 8192;
    private static final int PERMISSION_STORAGE = 258;
    private static final int PERMISSION_CAMERA = 260;

    /**
     * For pictures, headList and uploadMarks stay index-aligned; headList may have one extra
     * trailing "" for the add slot.
     */
    protected List<Object> headList = new ArrayList<>();
    protected List<String> uploadMarks = new ArrayList<>();
    protected HeadGridViewAdapter headAdapter;
    protected GridView headGridView;
    /**
     * Maps a picked picture to its cropped copy, filled when a crop returns.
     */
    protected Map<Uri, Uri> cropUriMap = new HashMap<>();
    protected boolean isAppend;
    protected int editPosition;
    /**
     * The grid calls this with the tapped slot; the fields it sets are read later, when the
     * picture comes back to beginCrop.
     */
    protected HeadGridViewAdapter.UpdateHeadImageListener updateHeadImageListener = (position, append) -> {
        editPosition = position;
        isAppend = append;
        showChooseDialog();
    };

    /**
     * The camera writes its photo to cameraUri. cropSource is the picture being cropped, used as
     * the key when the crop returns.
     */
    private Uri cameraUri;
    private Uri cropSource;
    private Disposable saveRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
        headGridView = (GridView) findViewById(R.id.head_grid_view);
        initTitleBar();
        initData();
    }

    /** The logged-in user's pictures, then the add slot while there are fewer than six. */
    protected void initData() {
        String picList = AccountHandler.getInstance().getLoginUser().getPicList();
        if (!TextUtils.isEmpty(picList)) {
            // Empty entries and any after the sixth are skipped: "a.jpg,,b.jpg" gives two pictures
            // and marks [a.jpg, b.jpg], followed by the add slot.
            for (String pic : picList.split(",")) {
                if (TextUtils.isEmpty(pic) || headList.size() >= MAX_PICTURES) {
                    continue;
                }
                // The grid shows the full URL, while the mark keeps the bare name from the
                // account.
                headList.add(ParamsUtils.buildUrl(Define.IMAGE_URL_PREFIX + pic));
                uploadMarks.add(pic);
            }
        }
        if (headList.size() < MAX_PICTURES) {
            headList.add("");
        }
        headAdapter = new HeadGridViewAdapter(headList, this);
        headAdapter.setUpdateHeadImageListener(updateHeadImageListener);
        headGridView.setAdapter(headAdapter);
    }

    protected void initTitleBar() {
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE_RIGHT_TEXT);
        getTitleBar().getTitleText().setText(R.string.head_title);
        getTitleBar().getRightText().setText(getString(R.string.save));
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        getTitleBar().getRightButton().setOnClickListener(v -> saveHeads());
    }

    /**
     * Puts the picked picture (its cropped copy when there is one) into slot editPosition: the add
     * slot becomes the picture, followed by a new add slot below six; a replaced picture is sent
     * again.
     */
    protected void beginCrop(Uri uri) {
        // After a crop, the map gives the cropped file; otherwise the picked picture is used as it
        // is.
        Uri source = cropUriMap.get(uri) != null ? cropUriMap.get(uri) : uri;
        if (isAppend) {
            // The add slot is always the last entry, so it becomes the picture. With [u1, u2, ""]
            // and marks [a, b], an append at slot 2 gives [u1, u2, pic, ""] and marks [a, b,
            // new_2].
            headList.set(headList.size() - 1, source);
            uploadMarks.add("new_" + editPosition);
            if (headList.size() < MAX_PICTURES) {
                headList.add("");
            }
        } else {
            headList.set(editPosition, source);
            // The mark is replaced as well, so saveHeads uploads the new file for this slot.
            uploadMarks.set(editPosition, "new_" + editPosition);
        }
        headAdapter.notifyDataSetChanged();
    }

    private void showChooseDialog() {
        ChangeHeadImageDialog dialog = new ChangeHeadImageDialog(this, false);
        dialog.setOnSelectedListener(new ChangeHeadImageDialog.OnSelectedListener() {
            @Override
            public void onDelete() {
                dialog.dismiss();
            }

            @Override
            public void onCamera() {
                dialog.dismiss();
                // Without the permission, the answer to the prompt in onRequestPermissionsResult
                // resumes the same action.
                if (hasPermission(Manifest.permission.CAMERA, PERMISSION_CAMERA)) {
                    takePicture();
                }
            }

            @Override
            public void onAlbum() {
                dialog.dismiss();
                if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_STORAGE)) {
                    pickPicture();
                }
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
        dialog.show();
    }

    /** True when the permission is held; otherwise asks for it with requestCode. */
    private boolean hasPermission(String permission, int requestCode) {
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERMISSION_CAMERA) {
            if (granted) {
                takePicture();
            } else {
                ToastUtil.showToastRes(this, R.string.permissions_no_camera_tips);
            }
        } else if (requestCode == PERMISSION_STORAGE) {
            if (granted) {
                pickPicture();
            } else {
                ToastUtil.showToastRes(this, R.string.permissions_no_storage_tips);
            }
        }
    }

    private void pickPicture() {
        Intent intent = new Intent(this, PhotoChoiceActivity.class);
        // Exactly one picture; the picker's result carries it under
        // DraweeGalleryActivity.KEY_URIS.
        intent.putExtra("choice_count", 1);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void takePicture() {
        cameraUri = newCacheFileUri("");
        if (cameraUri == null) {
            ToastUtil.showToastRes(this, R.string.create_photo_cache_file_error);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes to that file, so the photo is later read from
        // cameraUri, not from the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** A new empty file in the image cache, named by the time; null when it cannot be made. */
    private Uri newCacheFileUri(String suffix) {
        // The name is the current milliseconds plus a suffix: "" for a photo, "_crop" for a crop's
        // output.
        File file = new File(FileUtils.getImageCacheDir(this, true), System.currentTimeMillis() + suffix + ".jpg");
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Tools.getUriFromFile(file);
    }

    private void startCrop(Uri source) {
        Uri destination = newCacheFileUri("_crop");
        if (destination == null) {
            ToastUtil.showToastRes(this, R.string.create_photo_cache_file_error);
            return;
        }
        cropSource = source;
        // The crop library reports back through onActivityResult with Crop.REQUEST_CROP.
        new Crop(source).output(destination).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step ends the chain, and the slot keeps its old content.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null) {
            ArrayList<Uri> uris = data.getParcelableArrayListExtra(DraweeGalleryActivity.KEY_URIS);
            if (uris == null || uris.isEmpty() || uris.get(0) == null) {
                ToastUtil.showToastRes(this, R.string.seleted_photo_failure);
            } else {
                startCrop(uris.get(0));
            }
        } else if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            startCrop(cameraUri);
        } else if (requestCode == Crop.REQUEST_CROP && cropSource != null) {
            // Keyed by the source so that beginCrop finds the cropped output.
            cropUriMap.put(cropSource, Crop.getOutput(data));
            beginCrop(cropSource);
        }
    }

    /** Uploads the pictures picked here with the whole list; the account is then read again. */
    private void saveHeads() {
        // A tap while a save is in flight is ignored.
        if (saveRequest != null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < uploadMarks.size(); i++) {
            // Only slots marked "new_" hold a Uri in headList, so only they are cast and uploaded.
            if (uploadMarks.get(i).startsWith("new_")) {
                uris.add((Uri) headList.get(i));
                keys.add(uploadMarks.get(i));
            }
        }
        // With nothing new to send, the screen closes without a request.
        if (uris.isEmpty()) {
            finish();
            return;
        }
        showSmDialog();
        // The joined marks give the whole list, for example "a.jpg,new_2", and each file goes
        // under its own mark, here new_2.
        saveRequest = SmApi.getInstance()
                .uploadAvatar(TextUtils.join(",", uploadMarks), uris.toArray(new Uri[0]), keys.toArray(new String[0]))
                .subscribe(this::onSaved, error -> {
                    saveRequest = null;
                    hideDialog();
                    ToastUtil.showToastRes(this, R.string.error_network);
                });
    }

    private void onSaved(BaseNetModel result) {
        saveRequest = null;
        hideDialog();
        // Only a successful reply reloads the account and closes the screen; a failure keeps the
        // edits for another try.
        if (result.isSuccess()) {
            AccountPersenter.getInstance().requestAccountInfo();
            ToastUtil.showToastRes(this, R.string.update_success);
            finish();
        } else {
            ToastUtil.showToast(this, result.getErrormsg());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops onSaved from running after the screen is gone.
        if (saveRequest != null) {
            saveRequest.dispose();
        }
        super.onDestroy();
    }
}
