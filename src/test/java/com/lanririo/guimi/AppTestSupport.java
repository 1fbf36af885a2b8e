package com.lanririo.guimi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Starts the stub server on the port the app's setting names, and helps a test act as a user:
 * wait for replies, read what shows, follow the screen that opens next.
 */
public abstract class AppTestSupport {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 10000000));
    protected StubServer server;

    /** Starts the stub server on a free port of this machine and points the app's setting at it. */
    @Before
    public void startServer() throws Exception {
        allowNextClick();
        server = StubServer.start(0);
        Define.SERVER_URL = "http://127.0.0.1:" + server.port() + "/";
        Define.IMAGE_URL_PREFIX = Define.SERVER_URL + "files/";
    }

    /**
     * FileProvider keeps the folders it found in a static cache, which outlives a test under
     * Robolectric; each test has folders of its own (a device's never change).
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife's debounce flag is static and is turned back on by a runnable posted to the
     * clicked view; when that view's window closes under Robolectric the runnable never runs, so
     * the flag stays off. A device runs it on the next frame: tests turn it back on before a click.
     */
    protected static void allowNextClick() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        allowNextClick();
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the screen the app started with this intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Draws the activity's window into a PNG file and returns the file. */
    protected static java.io.File render(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File file = new java.io.File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Calls the stub server over HTTP as the app would; returns its reply. */
    protected JSONObject call(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Define.SERVER_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Registers an account through the server's API (code, then register); returns its aiaiNum. */
    protected String registerAccount(String tel, String password, int partner) throws Exception {
        call("api/v1/user/captcha", "tel", tel, "act", "1");
        String code = server.data.smsCodes.get(tel);
        JSONObject reply = call("api/v1/user/register", "tel", tel, "code", code,
                "password", com.aifuns.lib.SysTools.genPwdJni(password), "gender", String.valueOf(partner));
        return reply.getJSONObject("result").getString("aiaiNum");
    }

    /** An access token of a registered account, got from the server's API as the app gets one. */
    protected String tokenOf(String tel, String password) throws Exception {
        String code = call("api/v1/login/code", "tel", tel, "password", com.aifuns.lib.SysTools.genPwdJni(password))
                .getJSONObject("result").getString("code");
        return call("api/v1/login/token", "code", code).getJSONObject("result").getString("access_token");
    }

    /** Logs a registered account (password "secret1") in and stores the login as the app does: token, then account. */
    protected stub.server.Data.User loginAs(String tel) throws Exception {
        com.lanririo.guimi.obj.Token token = new com.lanririo.guimi.obj.Token();
        token.accessToken = tokenOf(tel, "secret1");
        AccountHandler.getInstance().saveToken(token);
        com.lanririo.guimi.obj.AccountInfo info = new com.lanririo.guimi.obj.AccountInfo();
        com.lanririo.guimi.dao.AccountDao.parseAccountInfo(call("api/v1/user/accountinfo", "access_token",
                token.accessToken).getJSONObject("result"), info);
        AccountHandler.getInstance().setLoginUser(info);
        com.lanririo.guimi.dao.AccountDao.saveLoginUser(RuntimeEnvironment.getApplication());
        return server.data.userByTel(tel);
    }

    /** Sends one file as the multipart part named key, with these form fields, to the stub server; returns its reply. */
    protected JSONObject upload(String path, String key, byte[] bytes, String... fields) throws Exception {
        String boundary = "----stubtest" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(Define.SERVER_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (int i = 0; i < fields.length; i += 2) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                        + fields[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + key
                    + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** A JPEG picture of this size. */
    protected static byte[] jpeg(int width, int height) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4A90D9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Draws the showing dialog's window into a PNG file and returns the file. */
    protected static java.io.File renderDialog(android.app.Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        java.io.File file = new java.io.File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Logs a registered phone in through the login screen, as its user would; returns the main screen's intent. */
    protected static Intent logIn(String tel, String password) {
        com.lanririo.guimi.ui.sm.SmLoginActivity login =
                Robolectric.buildActivity(com.lanririo.guimi.ui.sm.SmLoginActivity.class).setup().get();
        type(login, R.id.tel_edit_txt, tel);
        type(login, R.id.password_edit_text, password);
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        return nextStarted();
    }

    /** Every text shown under this view, in view order, one per line. */
    protected static String textsIn(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(textsIn(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Clicks the first view under root that shows exactly this text; fails when none does. */
    protected static void clickText(View root, String text) {
        if (!clickTextIn(root, text)) {
            throw new AssertionError("no view shows " + text);
        }
        idle();
    }

    private static boolean clickTextIn(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickTextIn(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Posts a multipart form to the stub server: byte[] values go as files, others as fields. */
    protected JSONObject postParts(String path, Object... namesAndValues) throws Exception {
        String boundary = "----stubtest" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(Define.SERVER_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                Object value = namesAndValues[i + 1];
                String name = (String) namesAndValues[i];
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                        + (value instanceof byte[] ? "; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream" : "")
                        + "\r\n\r\n").getBytes("UTF-8"));
                out.write(value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    /** The texts of the dialog shown last, or "" when none is showing. */
    protected static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : textsIn(dialog.getWindow().getDecorView());
    }

    /** Drags a pull-to-refresh view down from its top and lets it settle. */
    protected static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 660; y += 100) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, x, 660, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
