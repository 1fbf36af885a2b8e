package com.lanririo.guimi.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.obj.AccountInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View and window helpers, sizes, dates and local pictures.
 */
public class Tools {
    /** Longest side of a compressed picture, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    /** A picture URL may carry its size as "_WIDTHxHEIGHT" at the end of its file name. */
    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d+)x(\\d+)(?:\\.[A-Za-z0-9]+)?(?:[/?#].*)?$");
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The first day of the next sign, for each month 1..12. */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** A local picture: its content Uri. */
    public static class Photo {
        public Uri uri;

        public Photo(Uri uri) {
            this.uri = uri;
        }
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showSoftInput(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard of this activity's window and clears the focused field. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /** True when v is a text field and the touch falls outside it. */
    public static boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    public static void showPassword(EditText editText) {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public static void hidePassword(EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /** A white status bar with dark icons, for the app's light screens. */
    public static void prepareActivityWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** dp to pixels on this context's screen. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** The screen's width (x) and height (y) in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The size a picture URL carries at the end of its file name ("..._600x900.jpg"): x is the
     * width, y the height; both 0 when the URL does not tell.
     */
    public static Point getImageSizeFromUrl(String url) {
        Point point = new Point(0, 0);
        if (!TextUtils.isEmpty(url)) {
            Matcher m = IMAGE_SIZE.matcher(url);
            if (m.find()) {
                try {
                    point.x = Integer.parseInt(m.group(1));
                    point.y = Integer.parseInt(m.group(2));
                } catch (NumberFormatException e) {
                    point.set(0, 0);
                }
            }
        }
        return point;
    }

    /** The address to load a picture from: an absolute URL as it is, a stored path under the server's pictures. */
    public static String getImageUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
                || url.startsWith("content:") || url.startsWith("res:")) {
            return url;
        }
        return Define.IMAGE_URL_PREFIX + url;
    }

    /**
     * A content:// address of a file in the picture cache, through the app's FileProvider (its
     * paths in res/xml/file_paths.xml), that another app such as the camera may be handed.
     */
    public static Uri getUriFromFile(File file) {
        Context context = GuimiApplication.getInstance();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Writes a JPEG copy of the picture at src to destPath, scaled down so its longer side is at
     * most 1280 px, and returns the copy's Uri. When the picture cannot be read or written, src
     * is returned unchanged.
     */
    public static Uri compressImage(Context context, String destPath, Uri src) {
        if (src == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(src);
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                if (in != null) in.close();
            }
            int sample = 1;
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            while (longer / (sample * 2) >= COMPRESS_MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(src);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            } finally {
                if (in != null) in.close();
            }
            if (bitmap == null) {
                return src;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (Math.max(w, h) > COMPRESS_MAX_SIDE) {
                float scale = (float) COMPRESS_MAX_SIDE / Math.max(w, h);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                    bitmap = scaled;
                }
            }
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(dest);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return Uri.fromFile(dest);
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * The device's pictures, grouped by the name of the folder they are in (newest first); an
     * empty map when there are none or they cannot be read.
     */
    public static HashMap<String, List<Photo>> getLocalPhotos(Context context) {
        HashMap<String, List<Photo>> map = new HashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return map;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String bucket = cursor.getString(1);
                if (bucket == null) {
                    bucket = "";
                }
                List<Photo> list = map.get(bucket);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(bucket, list);
                }
                list.add(new Photo(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /** The constellation of a birthday written "yyyy-M-d" (a time may follow); "" when it does not parse. */
    public static String getConstellation(String birthDay) {
        if (TextUtils.isEmpty(birthDay)) {
            return "";
        }
        String[] date = birthDay.trim().split(" ")[0].split("-");
        if (date.length != 3) {
            return "";
        }
        try {
            return getConstellation(Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The constellation of a day: month 1..12. */
    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        return day < CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    /** Full years since this birthday (month 0..11, as the date picker gives it). */
    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH);
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** So many years (of 365 days) in milliseconds. */
    public static long getYearsInMillis(long years) {
        return years * 365L * 24L * 60L * 60L * 1000L;
    }

    /** A video call may be placed to this user: not to oneself. */
    public static boolean checkVideoCall(Context context, String aiaiNum) {
        return checkCallTarget(context, aiaiNum);
    }

    /** A voice call may be placed to this user: not to oneself. */
    public static boolean checkVoiceCall(Context context, String aiaiNum) {
        return checkCallTarget(context, aiaiNum);
    }

    private static boolean checkCallTarget(Context context, String aiaiNum) {
        if (TextUtils.isEmpty(aiaiNum)) {
            return false;
        }
        AccountInfo self = AccountHandler.getInstance().getLoginUser();
        if (self != null && aiaiNum.equals(self.getAiaiNum())) {
            ToastUtil.showToast(context, "不能和自己通话");
            return false;
        }
        return true;
    }
}
