/*
 * Robolectric tests that drive the app's certification, VIP and recharge screens against the stub
 * server state held in `server.data`, and check both what the user sees and what the server
 * records. Most tests start from `loggedIn`, open screens through the router or by building
 * activities, and then forward each result or permission answer by hand to the screen waiting for
 * it. Changes made directly to a server record only reach the device through `logInAgain`.
 * `LocalPhotos` stands in for the media store, and the static `dir` must be set before anything
 * queries it. Dialog text is flattened by `dialogText` and then checked with exact or prefix
 * matches.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.service.VoiceCallService;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.PhotoChoiceActivity;
import com.lanririo.guimi.ui.RechargeCenterActivity;
import com.lanririo.guimi.ui.sm.SmInsufficientBalanceActivity;
import com.lanririo.guimi.ui.sm.SmVipKindActivity;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.LyExtralUserinfoLayout;
import com.lanririo.guimi.ui.sm.SmPerCertificationActivity;
import com.lanririo.guimi.ui.sm.widget.SmStartCertificationActivity;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.RxPermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;

import stub.server.Data;

/**
 * NATIVE graphics makes drawing produce real pixels, which `sameAs` and `render` depend on. The
 * qualifiers fix the screen at 360dp wide at xhdpi (2x), so `widthPixels` is 720.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CertificationVipTest extends AppTestSupport {

    /** The device's photo album: pictures the album picker lists and opens, by id. */
    public static class LocalPhotos extends ContentProvider {
        /**
         * The provider instance is created by Robolectric and takes no arguments, so the test
         * hands it the album folder through this static field. It must be set before any query,
         * because `query` lists it.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            // Returning true tells Android that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are exactly the requested projection, so every column the
            // picker asks for exists.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each file in the folder becomes one album row.
            for (String name : dir.list()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The id comes from the file name, so "41.jpg" gives 41, matching the "41"
                    // under which the test registers that file's input stream. DATA gets the full
                    // path and any other column gets "Camera". Every file name must be digits plus
                    // ".jpg", or `parseLong` throws.
                    row[i] = MediaStore.Images.Media._ID.equals(projection[i]) ? Long.parseLong(name.replace(".jpg", ""))
                            : MediaStore.Images.Media.DATA.equals(projection[i]) ? new File(dir, name).getPath() : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // A file the camera is to write: it is known by its own address.
            android.os.Bundle scanned = new android.os.Bundle();
            // The returned bundle holds a file Uri for the path given as `arg`.
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as JPEG, whatever it points at.
            return "image/jpeg";
        }

        /**
         * Writes are ignored: insert yields no Uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Draws a 600x400 picture in one solid colour and saves it as a JPEG at quality 90. `mkdirs`
     * creates the album folder on the first write.
     */
    private static void writeJpeg(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A new account, logged in on the device; returns its server record. */
    private Data.User loggedIn(int partner) throws Exception {
        // Every account gets the password "secret1", which `logInAgain` reuses. `partner` is
        // passed through unchanged; the tests use 1, 2 and 3.
        String tel = newPhone();
        registerAccount(tel, "secret1", partner);
        logIn(tel, "secret1");
        return server.data.userByTel(tel);
    }

    /** The user logs in again, so the device holds what the server has for the account. */
    private void logInAgain(Data.User user) throws Exception {
        // Tests call this after each direct change to the server record: a review, a `vipType`, or
        // a paid order.
        logIn(user.tel, "secret1");
    }

    /** From the launcher: the accost tab's sort list, whose choice is applied behind the VIP check. */
    private static void sortOnAccostTab() throws Exception {
        // A fresh MainActivity is built on each call. The option is tapped by its visible text,
        // and `idle` then runs the posted work, so any VIP dialog is the latest dialog when this
        // returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.filter_img);
        Dialog sorts = ShadowDialog.getLatestDialog();
        tapText(sorts.getWindow().getDecorView(), "最近活跃");
        idle();
    }

    /**
     * Walks depth-first and clicks every TextView whose text matches exactly, not just the first.
     * It descends only into ViewGroups.
     */
    private static void tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static SmPerCertificationActivity openIntro() throws Exception {
        // Opens the screen by its route path, so the route must be registered for the test to
        // reach it.
        ARoutUtil.navigate("/sm/pre_certification");
        return launch(nextStarted());
    }

    /** Lets pictures arrive and fade in. */
    private static void settle(Activity activity) throws InterruptedException {
        // Twenty rounds of 100 ms looper time plus 50 ms real sleep give 2 s of looper time and
        // about 1 s of wall time, which lets work on other threads deliver. Each round draws into
        // an off-screen bitmap, so the root must already be laid out: a zero width or height makes
        // `createBitmap` throw.
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static String dialogText(Dialog dialog) {
        // Appends every TextView's text followed by '|', depth-first. A title, message and two
        // buttons give "title|message|cancel|confirm|", the form asserted in the VIP test.
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * A TextView that is also a ViewGroup contributes its own text first and then its children's.
     */
    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    @Test
    public void introHidesItsProgressWhenTheBannerFails() throws Exception {
        // Removing every token that maps to this user ends the session on the server, so the
        // banner request fails.
        Data.User user = loggedIn(2);
        server.data.tokens.values().removeIf(u -> u == user);
        ShadowToast.reset();
        openIntro();
        // A toast is taken as the sign that the failure was handled. The progress dialog is
        // assumed to be the latest dialog.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void introShowsBannerAndOpensTheSubmitScreen() throws Exception {
        loggedIn(2);
        SmPerCertificationActivity intro = openIntro();
        View banner = intro.findViewById(R.id.active_view);
        int screenWidth = intro.getResources().getDisplayMetrics().widthPixels;
        // The banner width is set once the screen's work runs. With the 720 px width, the height
        // check below expects 720 * 300 / 750 = 288.
        waitFor(() -> banner.getLayoutParams().width == screenWidth);
        assertEquals(screenWidth * 300 / 750, banner.getLayoutParams().height);
        assertEquals("立即认证", text(intro, R.id.certification_btn));
        assertTrue(intro.findViewById(R.id.certification_btn).isEnabled());
        // Pictures are given time to arrive before the snapshot is taken.
        settle(intro);
        render(intro, "certification_intro");
        click(intro, R.id.certification_btn);
        // The intro finishes itself as it opens the submit screen.
        assertTrue(intro.isFinishing());
        assertEquals(SmStartCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void submitsDescriptionAndTwoPhotosThenShowsUnderReview() throws Exception {
        Data.User user = loggedIn(2);
        // Both permissions are granted up front, so the album and the camera open without a
        // permission request. The refused-submit test covers the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RxPermissionUtil.CAMERA_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RxPermissionUtil.STORAGE_PERMISSIONS);
        LocalPhotos.dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
        File photo = new File(LocalPhotos.dir, "41.jpg");
        writeJpeg(photo, Color.BLUE);
        // Registering under the MediaStore authority routes the picker's album queries to
        // LocalPhotos. The stream supplier answers opens of item 41 with the file written above.
        Robolectric.setupContentProvider(LocalPhotos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "41"), () -> {
                    try {
                        return new java.io.FileInputStream(photo);
                    } catch (java.io.FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });

        click(openIntro(), R.id.certification_btn);
        SmStartCertificationActivity submit = launch(nextStarted());
        // The counter's limit of 9 matches the `choice_count` of 9 the picker is later given.
        assertEquals("0/9", text(submit, R.id.photo_flag_tip));
        // The description is checked before the photos, so an empty form reports the description
        // first.
        click(submit, R.id.commit_txt);
        assertEquals("请输入验证说明", ShadowToast.getTextOfLatestToast());
        type(submit, R.id.desc_input_edit_txt, "我们是一对情侣");
        // Seven characters have been typed, out of a limit of 200.
        assertEquals("7/200", text(submit, R.id.input_flag_tip));
        click(submit, R.id.commit_txt);
        assertEquals("请至少选择一张验证照片", ShadowToast.getTextOfLatestToast());

        // The add cell: the album, through the picker.
        RecyclerView grid = submit.findViewById(R.id.photo_list_view);
        // With no photos, the add cell is child 0; after one photo it is child 1, so the add cell
        // follows the photos.
        grid.getChildAt(0).performClick();
        idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.choose_album_txt).performClick();
        idle();
        // Results are not passed between separately built activities, so the test reads the
        // started intent and feeds the picker's result back with `receiveResult`.
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChoiceActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(9, pick.getIntExtra("choice_count", 0));
        PhotoChoiceActivity picker = Robolectric.buildActivity(PhotoChoiceActivity.class, pick).setup().get();
        android.widget.GridView photos = picker.findViewById(R.id.photo_choice_grid);
        // Cell 0 is the only album row, photo 41. The title bar's right button then confirms the
        // choice.
        photos.getAdapter().getView(0, null, photos).performClick();
        picker.getTitleBar().getRightButton().performClick();
        idle();
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals("1/9", text(submit, R.id.photo_flag_tip));

        // The add cell again: the camera.
        grid.getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_txt).performClick();
        idle();
        Intent capture = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test plays the camera: it writes a 600x400 JPEG to the Uri the screen put in
        // EXTRA_OUTPUT.
        try (OutputStream out = submit.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(600, 400));
        }
        shadowOf(submit).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals("2/9", text(submit, R.id.photo_flag_tip));
        settle(submit);
        render(submit, "certification_submit");

        // `waitFor` checks for null first, because there may be no dialog yet when it starts.
        click(submit, R.id.commit_txt);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("请等待审核"));
        // The server has received the description and both photos. The second photo is the camera
        // shot, whose name ends in its 600x400 size, and the status becomes 1.
        Data.Certification sent = server.data.certifications.stream().filter(c -> c.user == user).findFirst().get();
        assertEquals("我们是一对情侣", sent.desc);
        assertEquals(2, sent.pics.size());
        assertTrue(sent.pics.get(1).endsWith("_600x400.jpg"));
        assertEquals(1, user.certifyStatus);
        // Two seconds of looper time let the dialog close and the screen finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(submit.isFinishing());

        // When reopened, the intro reflects the pending review: its button reads "审核中" and is
        // disabled.
        SmPerCertificationActivity again = openIntro();
        Button button = again.findViewById(R.id.certification_btn);
        assertEquals("审核中", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void cameraPhotoIsHandedOutThroughTheFileProviderUnderTheTargetSdksVmPolicy() throws Exception {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeath().build());
        loggedIn(2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RxPermissionUtil.CAMERA_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RxPermissionUtil.STORAGE_PERMISSIONS);
        click(openIntro(), R.id.certification_btn);
        SmStartCertificationActivity submit = launch(nextStarted());
        // Cancelled: the camera wrote nothing, so nothing is added.
        ((RecyclerView) submit.findViewById(R.id.photo_list_view)).getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_txt).performClick();
        idle();
        // The cancelled capture leaves the counter at 0/9. The retry below then adds exactly one
        // photo.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("0/9", text(submit, R.id.photo_flag_tip));
        ((RecyclerView) submit.findViewById(R.id.photo_list_view)).getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_txt).performClick();
        idle();
        Intent capture = shadowOf(submit).getNextStartedActivityForResult().intent;
        try (OutputStream out = submit.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(600, 400));
        }
        shadowOf(submit).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals("1/9", text(submit, R.id.photo_flag_tip));
        // The lax policy is restored so later tests do not run under penalty death.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void introFollowsTheReviewAndTheProfileShowsThePassedCertification() throws Exception {
        Data.User user = loggedIn(2);
        // The review is made on the server and only appears after logging in again. The intro's
        // title and button follow it.
        server.data.reviewCertification(user, true);
        logInAgain(user);
        SmPerCertificationActivity intro = openIntro();
        assertEquals("审核通过", text(intro, R.id.title_bar_title_txt));
        assertEquals("审核通过", text(intro, R.id.certification_btn));
        assertTrue(intro.findViewById(R.id.certification_btn).isEnabled());
        // A standalone profile layout reads the logged-in user. The same instance is reused after
        // the rejection, so `setLoginUserInfo` must also hide the flag again.
        LyExtralUserinfoLayout profile = new LyExtralUserinfoLayout(intro);
        profile.setLoginUserInfo();
        assertEquals("情侣认证", text(profile, R.id.certification_flag_txt));

        server.data.reviewCertification(user, false);
        logInAgain(user);
        intro = openIntro();
        assertEquals("审核失败", text(intro, R.id.title_bar_title_txt));
        assertEquals("重新审核", text(intro, R.id.certification_btn));
        assertTrue(intro.findViewById(R.id.certification_btn).isEnabled());
        profile.setLoginUserInfo();
        assertFalse(profile.findViewById(R.id.certification_flag_txt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusedSubmitShowsTheServerMessageAndStays() throws Exception {
        Data.User user = loggedIn(3);
        // The submit screen is built directly, and no permissions are granted here.
        SmStartCertificationActivity submit = Robolectric.buildActivity(SmStartCertificationActivity.class).setup().get();
        type(submit, R.id.desc_input_edit_txt, "单女认证");
        File photo = new File(submit.getCacheDir(), "own.jpg");
        writeJpeg(photo, Color.RED);
        ArrayList<Uri> picked = new ArrayList<>(java.util.Collections.singletonList(Uri.fromFile(photo)));
        ((RecyclerView) submit.findViewById(R.id.photo_list_view)).getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album_txt).performClick();
        // Storage is asked for first; once granted the album opens.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(submit).getLastRequestedPermission();
        // The album tap asks for storage with request code 276. The answer is delivered by hand
        // with an all-zero result array, and zero equals PERMISSION_GRANTED.
        assertEquals(276, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        submit.onRequestPermissionsResult(276, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        // The album result carries the chosen Uris under "uris".
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("uris", picked));
        idle();
        assertEquals("1/9", text(submit, R.id.photo_flag_tip));

        // The session ended on the server: the request is refused with its message.
        server.data.tokens.values().removeIf(u -> u == user);
        // The session is ended on the server before submitting, so the server refuses with its
        // login-expired message.
        click(submit, R.id.commit_txt);
        waitFor(() -> dialogText(ShadowDialog.getLatestDialog()).contains("登录已失效，请重新登录"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(submit.isFinishing());
        // After the refusal, the status stays 0 both on the server and in the local account.
        assertEquals(0, user.certifyStatus);
        assertEquals(0, AccountHandler.getInstance().getLoginUser().getCertificteStatue());
    }

    @Test
    public void vipDialogsFollowTheAccountAndLeadWhereTheCodeSays() throws Exception {
        Data.User user = loggedIn(1);
        sortOnAccostTab();
        // A non-VIP account gets the members-only dialog, checked word for word. The right button
        // closes it and opens the VIP plans.
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("会员专属|尚未开通会员功能，无法进行相关的操作。开通会员，获取更多权益。|取消|确认|", dialogText(vip));
        vip.findViewById(R.id.base_right_btn).performClick();
        idle();
        assertFalse(vip.isShowing());
        assertEquals(SmVipKindActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A VIP whose membership ran out (set as the server would).
        user.vipType = 2;
        // Setting `vipType` to 2 produces the expired dialog instead. Its left button only closes
        // it, and no screen starts.
        logInAgain(user);
        sortOnAccostTab();
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(expired).startsWith("会员已过期|会员已过期，无法进行相关的操作。"));
        expired.findViewById(R.id.base_left_btn).performClick();
        idle();
        assertFalse(expired.isShowing());
        assertNull(nextStarted());

        // The not-certified dialog of the check with a cancel listener.
        user.vipType = 0;
        // With `vipType` set to 0 and the user logged in again, the check returns false and shows
        // the not-certified dialog.
        logInAgain(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda record the cancel, since a lambda can only capture
        // effectively final locals.
        boolean[] cancelled = {false};
        SmCertificationUtil util = new SmCertificationUtil(main);
        // The right button leads to the certification intro. A second check's left button must run
        // the cancel callback.
        assertFalse(util.checkVipPermmision(() -> cancelled[0] = true));
        Dialog uncertified = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(uncertified).startsWith("未认证|您尚未进行认证"));
        uncertified.findViewById(R.id.base_right_btn).performClick();
        idle();
        assertEquals(SmPerCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(util.checkVipPermmision(() -> cancelled[0] = true));
        ShadowDialog.getLatestDialog().findViewById(R.id.base_left_btn).performClick();
        assertTrue(cancelled[0]);
    }

    @Test
    public void vipPlansListAndSelectAndBuyingStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        Data.User user = loggedIn(1);
        ARoutUtil.navigate("/sm/vip_kind");
        SmVipKindActivity vip = launch(nextStarted());
        RecyclerView list = vip.findViewById(R.id.vip_kind_list_view);
        // Three plans are listed. The first row's fields and the selection colours follow.
        waitFor(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("月度会员", text(first, R.id.vip_title_txt));
        assertEquals("30", text(first, R.id.price_txt));
        assertEquals("50", text(first, R.id.previous_txt));
        assertEquals("30天会员特权", text(first, R.id.data_limit_txt));
        // The selected row's title is white, and unselected titles use 0xFF040404. Tapping row 2
        // moves the selection.
        assertEquals(Color.WHITE, titleColor(list, 0));
        list.getChildAt(2).performClick();
        idle();
        assertEquals(Color.WHITE, titleColor(list, 2));
        assertEquals(0xFF040404, titleColor(list, 0));
        settle(vip);
        render(vip, "vip_kind");

        click(vip, R.id.buy_vip_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText(ShadowDialog.getLatestDialog()).contains("支付未完成"));
        // Buying creates an unpaid order for plan "3", the selected third row. The account stays
        // non-VIP, and the result dialog closes after 1.5 s while the screen stays.
        Data.Order order = server.data.orders.values().stream().filter(o -> o.user == user).findFirst().get();
        assertEquals("3", order.plan.id);
        assertFalse(order.paid);
        assertEquals(0, user.vipType);
        assertFalse(SmCertificationUtil.isSmVip());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(vip.isFinishing());

        // The payment arrives (a test's own call): at the next login the VIP-only sort applies.
        server.data.payOrder(order.orderNo);
        // After `payOrder` and a fresh login, the account counts as VIP, and sorting no longer
        // shows a members dialog.
        logInAgain(user);
        assertTrue(SmCertificationUtil.isSmVip());
        sortOnAccostTab();
        assertFalse(dialogText(ShadowDialog.getLatestDialog()).contains("会员"));
    }

    @Test
    public void insufficientBalanceShowsTheMessageAndRechargeStaysUnpaid() throws Exception {
        Data.User user = loggedIn(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The presenter is given a MainActivity host and the id "1000001".
        CallInvitePresenter call = new CallInvitePresenter(main, "1000001");
        // The static call flag is set only for this call and cleared in `finally`, so it cannot
        // leak into other tests.
        VoiceCallService.isVoiceCall = true;
        try {
            call.onBalanceNotEnough("余额不足，通话即将结束");
        } finally {
            VoiceCallService.isVoiceCall = false;
        }
        // The balance screen shows the message passed to `onBalanceNotEnough`.
        SmInsufficientBalanceActivity balance = launch(nextStarted());
        assertEquals("余额不足，通话即将结束", text(balance, R.id.balance_msg_txt));
        render(balance, "insufficient_balance");
        // The recharge button sends "call" as `source` to the recharge center, which shows a
        // balance of 0.
        click(balance, R.id.balance_recharge_btn);
        Intent next = nextStarted();
        assertEquals("call", next.getStringExtra("source"));
        RechargeCenterActivity recharge = launch(next);
        // Recharging reports an unpaid result and leaves the user's coins at 0.
        assertEquals("余额：0粥", text(recharge, R.id.recharge_balance_txt));
        click(recharge, R.id.recharge_btn);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.coins);
    }

    @Test
    public void tipHelpersCloseThemselvesAndFinishTheirScreenWhereTheySay() throws Exception {
        loggedIn(1);
        SmInsufficientBalanceActivity kept = Robolectric.buildActivity(SmInsufficientBalanceActivity.class).setup().get();
        // The result tip shows a tick and the text, closes within 1.5 s, and leaves the screen
        // open.
        SmUITool.showActivityResultTipMsg(kept, "已保存");
        assertEquals("✓|已保存|", dialogText(ShadowDialog.getLatestDialog()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(kept.isFinishing());

        // The error tip shows a cross, and within 1.5 s it finishes the screen.
        SmUITool.showActivityErrorMsg(kept, "加载失败");
        assertEquals("✕|加载失败|", dialogText(ShadowDialog.getLatestDialog()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(kept.isFinishing());

        SmInsufficientBalanceActivity done = Robolectric.buildActivity(SmInsufficientBalanceActivity.class).setup().get();
        // The finish variant waits: the screen is not finishing at once, only after 1.5 s.
        SmUITool.showActivityResultTipMsgAndFinish(done, "操作成功");
        assertFalse(done.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(done.isFinishing());
    }

    /**
     * Reads the title colour of the given list row, which marks whether that row is selected.
     */
    private static int titleColor(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.vip_title_txt)).getCurrentTextColor();
    }

    /**
     * Sets the badge, then lays the avatar out at exactly 100x100 px and draws it into a bitmap of
     * its laid-out size. The pixels are returned for comparison.
     */
    private static Bitmap drawnWithBadge(com.lanririo.guimi.ui.widget.XAADraweeView avatar, int appellationId) {
        avatar.setVipAvatar(appellationId);
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        avatar.measure(size, size);
        avatar.layout(0, 0, avatar.getMeasuredWidth(), avatar.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** An avatar measured with no size (as in a scrolling list) and reused for another user shows that user's badge. */
    @Test
    public void avatarShowsTheBadgeOfItsCurrentCertification() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.lanririo.guimi.ui.widget.XAADraweeView reused = new com.lanririo.guimi.ui.widget.XAADraweeView(host,
                com.lanririo.guimi.util.FrescoUtils.createHierarchy(host), true);
        // The first measure is UNSPECIFIED with size 0, as in a scrolling list.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        reused.measure(unspecified, unspecified);
        // The avatar is drawn with badge 1 first, so any leftover from it would show in the next
        // drawing.
        drawnWithBadge(reused, 1);
        // `sameAs` compares size, config and every pixel. The reused avatar drawn with badge 2
        // must match a brand-new avatar drawn with badge 2.
        assertTrue(drawnWithBadge(reused, 2).sameAs(drawnWithBadge(new com.lanririo.guimi.ui.widget.XAADraweeView(host,
                com.lanririo.guimi.util.FrescoUtils.createHierarchy(host), true), 2)));
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
