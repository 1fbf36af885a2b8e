package com.lanririo.guimi.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the app keeps its picture files.
 */
public class FileUtils {
    private static final String IMAGE_DIR = "images";

    /**
     * The folder for temporary pictures (captures, compressed copies, crops): in the app's
     * external cache when there is one, else its internal cache. With mkdirs the folder is
     * created when missing.
     */
    public static File getImageCacheDir(Context context, boolean mkdirs) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, IMAGE_DIR);
        if (mkdirs && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new file for a crop's result, in the picture cache. */
    public static Uri getCropOutputUri(Context context) {
        File file = new File(getImageCacheDir(context, true), "crop_" + System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /** Deletes the file at this path, if there is one. */
    public static void deleteFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
