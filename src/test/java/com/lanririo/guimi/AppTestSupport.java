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
        server = StubServer.start(0);
        Define.SERVER_URL = "http://127.0.0.1:" + server.port() + "/";
        Define.IMAGE_URL_PREFIX = Define.SERVER_URL + "files/";
    }

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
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

    protected static void click(Activity activity, int id) {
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

    /** Logs this account in through the login screen, as a user does; the account is then stored. */
    protected void logIn(String tel, String password) throws Exception {
        com.lanririo.guimi.ui.sm.SmLoginActivity login =
                Robolectric.buildActivity(com.lanririo.guimi.ui.sm.SmLoginActivity.class).setup().get();
        type(login, R.id.tel_edit_txt, tel);
        type(login, R.id.password_edit_text, password);
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        nextStarted();
    }
}
