package com.lanririo.guimi.util;

import android.Manifest;

import java.util.List;

/**
 * The runtime permissions the photo screens ask for, and their rationale texts.
 */
public class RxPermissionUtil {
    /** Taking a picture: the camera, and storage for the picture file. */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String CAMERA_RATIONALE = "拍照需要使用相机和存储权限，请允许";
    /** Choosing a picture from the album. */
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String STORAGE_RATIONALE = "从相册选择图片需要使用存储权限，请允许";

    /**
     * The grant answers the request with this code and covers every one of these permissions.
     */
    public static boolean isPermissionGranted(int expectedRequestCode, int requestCode, String[] permissions,
                                              List<String> grantedPermissions) {
        if (expectedRequestCode != requestCode || grantedPermissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!grantedPermissions.contains(permission)) {
                return false;
            }
        }
        return true;
    }
}
