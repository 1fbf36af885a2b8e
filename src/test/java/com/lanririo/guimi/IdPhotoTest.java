/*
 * Drives the ID-photo and profile-completion screens under Robolectric: uploading, checking and
 * deleting a VIP's ID photo, the gates in front of that screen, and the nickname and cropped
 * avatar of an incomplete profile. Album answers for the "media" authority with the pictures that
 * album() writes before each test, one wide and one upright. pickFromAlbum runs the app's own
 * picker on the request a screen started and feeds its result back. Camera shots are written by
 * the test to the capture intent's output uri. Server state is read from Data.User, and VIP type
 * and review status are set there directly.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;

import com.lanririo.guimi.ui.DraweeGalleryActivity;
import com.lanririo.guimi.ui.EditIdPhotoActivity;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.PhotoChoiceActivity;
import com.lanririo.guimi.ui.sm.SmPerfectInformationActivity;

import org.json.JSONObject;
import org.junit.Before;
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
import java.util.ArrayList;
import java.util.List;

import stub.server.Data;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdPhotoTest extends AppTestSupport {

    /** The device's photo album (the media store) with the pictures a test puts in it. */
    public static class Album extends ContentProvider {
        /**
         * Static so the provider Robolectric creates and the test share it; a photo's position in
         * the list is its row's _id.
         */
        static final List<File> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row per photo, the list index as _id and every row in the "Camera" bucket;
            // projection, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "bucket_display_name"});
            for (int i = 0; i < photos.size(); i++) cursor.addRow(new Object[] {i, "Camera"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Reads the uri's last segment as the list index; a non-number or an index past the
            // list throws.
            return ParcelFileDescriptor.open(photos.get(Integer.parseInt(uri.getLastPathSegment())),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** A scan (the platform asks one for a camera's output file) keeps the file where it is. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // The path in arg comes back unchanged as a file uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports JPEG, matching the files album() writes.
            return "image/jpeg";
        }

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

    @Before
    public void album() throws Exception {
        // The list is static, so photos from the previous test are cleared first.
        Album.photos.clear();
        // Position 0 becomes a 300×100 picture, wider than the ID photo accepts; position 1 an
        // upright 300×400 one.
        for (int[] size : new int[][] {{300, 100}, {300, 400}}) {
            File file = File.createTempFile("album", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg(size[0], size[1]));
            }
            Album.photos.add(file);
        }
        // Registering under "media", the media store's authority, routes the app's album queries
        // and file opens to Album.
        Robolectric.buildContentProvider(Album.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Lets the app's requests to the local server come back (no view tells that one has). */
    private static void settle() throws InterruptedException {
        // Forty rounds of idle plus a 50 ms real sleep give background requests about two seconds
        // of wall time to come back.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** In the album the screen opened (for result), picks the photo at this position and hands the choice back. */
    private static void pickFromAlbum(Activity screen, int position) throws Exception {
        // Takes the intent the screen started for a result, so it must follow the click that
        // opened the album.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<PhotoChoiceActivity> controller =
                Robolectric.buildActivity(PhotoChoiceActivity.class, request).setup();
        PhotoChoiceActivity album = controller.get();
        ((ViewGroup) album.findViewById(R.id.photo_choice_grid)).getChildAt(position).performClick();
        idle();
        album.findViewById(R.id.title_bar).findViewById(R.id.title_bar_right).performClick();
        idle();
        assertTrue(album.isFinishing());
        // Passes the picker's result code and intent back against the original request, as the
        // platform would.
        shadowOf(screen).receiveResult(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        controller.pause().stop().destroy();
        idle();
    }

    /** An account of this partner type with a nickname and an avatar, completed through the server's API. */
    private Data.User completedUser(int partner) throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", partner);
        String token = tokenOf(tel, "secret1");
        // The picture goes up as a part named "new_0", and the JSON's pic_list refers to it by
        // that name.
        upload("api/v1/user/uploadaccountpic", "new_0", jpeg(100, 100), "data",
                new JSONObject().put("access_token", token).put("pic_list", "new_0").toString());
        // gender takes the partner value; the nickname includes the phone number, so each user's
        // differs.
        call("api/v1/user/completeaccountinfo", "data", new JSONObject().put("access_token", token)
                .put("nickName", "庚" + tel).put("gender", partner).toString());
        return server.data.userByTel(tel);
    }

    @Test
    public void vipPostsChecksAndDeletesIdPhoto() throws Exception {
        Data.User me = completedUser(1);
        // Set on the server's user before login, so the app sees a VIP.
        me.vipType = 1;
        loginAs(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.upload_img);
        EditIdPhotoActivity edit = launch(nextStarted());
        settle();
        // Before a picture is chosen the upload button is hidden.
        assertFalse(visible(edit, R.id.aeip_upload_photo_tv));
        // With no photo yet the box shows its placeholder (a drawable the code names by number).
        waitFor(((com.facebook.drawee.view.SimpleDraweeView) edit.findViewById(R.id.aeip_img)).getHierarchy()::hasImage);
        // A picture out of the allowed aspect ratio is refused.
        click(edit, R.id.aeip_img);
        clickInDialog(R.id.change_head_album);
        pickFromAlbum(edit, 0);
        // After the 300×100 picture the button offers a check, which refuses it with a toast.
        assertEquals(edit.getString(R.string.upload_id_photo_check), text(edit, R.id.aeip_upload_photo_tv));
        click(edit, R.id.aeip_upload_photo_tv);
        assertEquals(edit.getString(R.string.id_photo_invalid), ShadowToast.getTextOfLatestToast());
        // The album's preview.
        click(edit, R.id.aeip_img);
        clickInDialog(R.id.change_head_album);
        // Opens the picker by hand to reach its preview: cell 1 is selected, and the preview
        // button starts DraweeGalleryActivity, which is rendered.
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<PhotoChoiceActivity> browse =
                Robolectric.buildActivity(PhotoChoiceActivity.class, request).setup();
        ((ViewGroup) browse.get().findViewById(R.id.photo_choice_grid)).getChildAt(1).performClick();
        click(browse.get(), R.id.photo_preview);
        DraweeGalleryActivity preview = launch(shadowOf(browse.get()).getNextStartedActivityForResult().intent);
        render(preview, "photo_preview");
        browse.pause().stop().destroy();
        // An upright picture from the camera, which writes it where it is told and hands back OK.
        click(edit, R.id.aeip_img);
        clickInDialog(R.id.change_head_camera);
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (java.io.OutputStream out = edit.getContentResolver().openOutputStream(
                capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(300, 400));
        }
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        click(edit, R.id.aeip_upload_photo_tv);
        // Status 1 on the server with the button disabled is the under-review state.
        waitFor(() -> me.idPhotoStatus == 1 && !edit.findViewById(R.id.aeip_upload_photo_tv).isEnabled());
        assertEquals(edit.getString(R.string.id_photo_checking), text(edit, R.id.aeip_upload_photo_tv));
        assertTrue(me.idPhotoSrc.matches(".*_\\d+x\\d+\\.jpg"));
        render(edit, "edit_id_photo");
        // Once the review passed (the backend's call), the photo can be deleted.
        me.idPhotoStatus = 2;
        // Reopened from the same main screen, a reviewed photo offers an update; the update button
        // offers delete, which needs a confirm.
        click(main, R.id.upload_img);
        EditIdPhotoActivity again = launch(nextStarted());
        waitFor(() -> again.getString(R.string.id_photo_update).equals(text(again, R.id.aeip_upload_photo_tv)));
        click(again, R.id.aeip_upload_photo_tv);
        clickInDialog(R.id.change_head_delete);
        clickInDialog(R.id.com_dialog_confirm);
        // Deletion empties idPhotoSrc on the server and in the logged-in account.
        waitFor(() -> me.idPhotoSrc.isEmpty() && !visible(again, R.id.aeip_upload_photo_tv));
        assertEquals("", AccountHandler.getInstance().getLoginUser().getIdPhotoSrc());
    }

    @Test
    public void idPhotoNeedsCompleteProfileAndVip() throws Exception {
        String tel = newPhone();
        // Registered with partner type 2 but never completed, the user is sent to the profile form
        // instead.
        registerAccount(tel, "secret1", 2);
        loginAs(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.upload_img);
        assertEquals(SmPerfectInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A completed profile without VIP starts no screen and shows a dialog; the same main
        // screen is reused after the new login.
        Data.User me = completedUser(2);
        loginAs(me.tel);
        click(main, R.id.upload_img);
        assertEquals(null, nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completeProfileSendsNicknameAndCroppedAvatar() throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", 3);
        loginAs(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.upload_img);
        SmPerfectInformationActivity info = launch(nextStarted());
        render(info, "perfect_information");
        // Without a nickname or an avatar the screen closes and nothing is sent.
        click(info, R.id.go_btn);
        assertTrue(info.isFinishing());
        // The first form finished, so a new one is launched.
        info = launch(new Intent(main, SmPerfectInformationActivity.class));
        SmPerfectInformationActivity screen = info;
        android.widget.TextView nick = screen.findViewById(R.id.nick_name_input_txt).findViewById(R.id.input_edit_text);
        // A nickname weighs at most 16: two for each Chinese character.
        nick.setText("一二三四五六七八九");
        // Nine characters weigh 18, over 16, so the ninth is dropped and eight remain, weighing
        // exactly 16.
        assertEquals("一二三四五六七八", nick.getText().toString());
        nick.setText("辛夷");
        click(screen, R.id.set_avatar_view);
        clickInDialog(R.id.choose_album_txt);
        // The upright 300×400 picture goes on to the square crop.
        pickFromAlbum(screen, 1);
        // The square crop.
        Intent cropRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity crop = launch(cropRequest);
        // Done acts once the crop screen has loaded the picture on its own thread.
        waitFor(() -> crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick() && crop.isFinishing());
        // The crop's result is fed back against its request.
        shadowOf(screen).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        click(screen, R.id.go_btn);
        waitFor(() -> screen.isFinishing() && "辛夷".equals(AccountHandler.getInstance().getLoginUser().getNickName()));
        Data.User me = server.data.userByTel(tel);
        assertEquals("辛夷", me.nickName);
        // The back-reference requires equal width and height, so the stored avatar is square.
        assertTrue(me.avatarUrl.matches(".*_(\\d+)x\\1\\.jpg"));
        // The partner type chosen at registration stays, on the server and in the refreshed account.
        assertEquals(3, me.gender);
        waitFor(() -> AccountHandler.getInstance().getLoginUser().getGender() == 3);
        assertTrue(AccountHandler.getInstance().isInfoComplete());
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheScreenWasRecreated() throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", 3);
        loginAs(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.upload_img);
        // A controller so the screen can be recreated while the camera is open.
        org.robolectric.android.controller.ActivityController<SmPerfectInformationActivity> screen =
                Robolectric.buildActivity(SmPerfectInformationActivity.class, nextStarted()).setup();
        click(screen.get(), R.id.set_avatar_view);
        clickInDialog(R.id.take_photo_txt);
        Intent capture = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        try (java.io.OutputStream out = screen.get().getContentResolver().openOutputStream(
                capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(300, 400));
        }
        // The screen is recreated (a rotation) while the camera is open; the camera hands back OK.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        Intent crop = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // After recreation the crop request points at a non-empty file, the picture written to the
        // capture output.
        assertTrue(new File(crop.getData().getPath()).length() > 0);
    }
}
