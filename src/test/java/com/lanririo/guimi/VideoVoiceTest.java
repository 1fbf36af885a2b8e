/*
 * Exercises the video and voice screens end to end under Robolectric against the shared test
 * server. Each test registers users and seeds videos, voice files and call settings through server
 * calls. It then launches activities, clicks or touches views, and checks the shown text, started
 * intents, toasts and the server's records. Static state is shared between tests: setUp empties
 * the server's videos, puts the AAC bytes back into the Microphone shadow and installs the media
 * info provider before each test, and stopVoice halts the SmVoicePlayManager singleton after each
 * one. The Microphone shadow makes a finished recording hold the bytes in heard, which the voice
 * tests then find uploaded on the server.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanririo.guimi.presenter.VoiceUplaodObservable;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.VideoCallActivity;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.SmMyVideoActivity;
import com.lanririo.guimi.ui.sm.SmPlayVideoActivity;
import com.lanririo.guimi.ui.sm.SmVoiceSettingActivity;
import com.lanririo.guimi.ui.sm.fragment.SmVideoFragment;
import com.lanririo.guimi.ui.sm.fragment.SmVideoVoiceFragment;
import com.lanririo.guimi.ui.sm.fragment.SmVoiceFeedFragment;
import com.lanririo.guimi.ui.sm.widget.SmPlayerView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.sm.SmVoicePlayManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import stub.server.Data;

/**
 * The xhdpi qualifier doubles dp into pixels, so the 360dp width is 720 px, the width the player
 * test expects. Native graphics mode draws views into real bitmaps for the render snapshots, and
 * the Microphone shadow stands in for MediaRecorder in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = VideoVoiceTest.Microphone.class)
public class VideoVoiceTest extends AppTestSupport {
    /** The start of an MP4 file and of an AAC (ADTS) file: what the device's decoders recognise. */
    private static final byte[] MP4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0};
    /**
     * setUp's check looks only at the first byte and the top four bits of the second byte, so the
     * bytes after them can be anything.
     */
    private static final byte[] AAC = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x02, 0x1F, (byte) 0xFC, 0, 0, 0};

    /** The device's microphone: a recording holds what it heard. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static and shared by every recorder shadow. One test swaps in an oversized buffer, which
         * is why setUp puts AAC back before each test.
         */
        static byte[] heard = AAC;

        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first so the recorder's state changes as usual. The bytes
            // are then written to the path the app gave as output, replacing that file's contents.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(heard);
            } catch (Exception e) {
                // Any write failure, such as an unset or unwritable output path, is rethrown
                // unchecked out of stop.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Each test starts on a backend without videos; the platform's media player plays the server's
     * files that start as an MP4 or AAC file does.
     */
    @Before
    public void setUp() {
        // Clearing takes the lock on server.data, the same lock the media info provider holds
        // while it walks the server's files.
        synchronized (server.data) {
            // Only videos are removed: users and files remain from earlier tests. That is why each
            // test takes fresh numbers from newPhone, and why counts that span all users, as in
            // the voice list, must allow for them.
            server.data.videos.clear();
        }
        Microphone.heard = AAC;
        // The provider is asked about each data source a player is given. Matching MediaInfo makes
        // the shadow player treat the source as playable, while a null result gives no media info;
        // the unreadable-file test relies on that path to reach the play error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            synchronized (server.data) {
                for (Map.Entry<String, byte[]> file : server.data.files.entrySet()) {
                    // A source matches only when it equals the DataSource made from the server's
                    // URL for that file's key, so a file is recognised only by that exact URL.
                    if (source.equals(DataSource.toDataSource(server.fileUrl(file.getKey())))) {
                        byte[] b = file.getValue();
                        // MP4 test: bytes 4 to 7 must spell ftyp. The 16-byte MP4 array passes,
                        // and the text "not a video" fails both this test and the AAC test.
                        boolean mp4 = b.length > 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p';
                        // AAC test: the first byte is 0xFF and the second byte's top four bits are
                        // all set. The oversized recording in voiceUploadRefusedKeepsTheSettings
                        // writes these two bytes at its start.
                        boolean aac = b.length > 2 && b[0] == (byte) 0xFF && (b[1] & 0xF0) == 0xF0;
                        // 4000 ms of media with no preparation delay.
                        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(4000, 0);
                        // A phone's upright recording: the player reports it turned a quarter.
                        info.scheduleInfoAtOffset(1, 10001, 90);
                        // The info is built before the format is checked, so a file whose URL
                        // matched but whose bytes fit neither format still gives null.
                        return mp4 || aac ? info : null;
                    }
                }
            }
            // No server file has this URL.
            return null;
        });
    }

    @After
    public void stopVoice() {
        // The voice player is a singleton reached through getInstance, so a voice started in one
        // test is stopped here before the next test.
        SmVoicePlayManager.getInstance().stop();
    }

    /**
     * Registers with the fixed password secret1, which tokenOf and the logIn calls repeat. Returns
     * the server's own record, whose fields the tests read after the app changes them.
     */
    private Data.User user(String tel, int gender) throws Exception {
        registerAccount(tel, "secret1", gender);
        return server.data.userByTel(tel);
    }

    /**
     * The password goes through SysTools.genPwdJni. The first call returns a code, and the second
     * trades it for the access token that the other server calls take.
     */
    private String tokenOf(String tel) throws Exception {
        String code = call("api/v1/login/code", "tel", tel, "password", com.aifuns.lib.SysTools.genPwdJni("secret1"))
                .getJSONObject("result").getString("code");
        return call("api/v1/login/token", "code", code).getJSONObject("result").getString("access_token");
    }

    /**
     * Every video is declared 720 by 1280, with a 72 by 128 JPEG thumbnail of the same 9:16 shape.
     * The player's size check in videoCardOpensPlayerThatPlaysAndPauses follows from these
     * numbers.
     */
    private void addVideo(String token, byte[] video) throws Exception {
        postParts("stub/add_video", "access_token", token, "width", 720, "height", 1280, "video", video,
                "thumb", picture(72, 128));
    }

    /**
     * Voice calls are switched on and priced 30, and video calls are priced 50; the list and
     * player texts show these prices. Only the video switch and the display flag vary, and they
     * are passed as strings like the other form fields.
     */
    private void callSettings(String token, int videoSwitch, int display) throws Exception {
        call("api/v1/user/voice_video_config", "access_token", token, "voice_switch", "1", "video_switch",
                String.valueOf(videoSwitch), "voice_call_price", "30", "video_call_price", "50", "display", String.valueOf(display));
    }

    /**
     * A single-colour JPEG at quality 90, used for video thumbnails.
     */
    private static byte[] picture(int width, int height) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF7A6FD9);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Logs in through the login screen and opens the vv tab from the launcher's main screen. */
    private MainActivity openVideoTab(String tel) throws Exception {
        // The intent from the login screen is launched as the main screen, and the tab is chosen
        // by clicking its layout.
        MainActivity main = launch(logIn(tel, "secret1"));
        click(main, R.id.vv_layout);
        return main;
    }

    /**
     * Searches the top-level fragments for SmVideoVoiceFragment, then its child fragments for the
     * first page of the requested type. A page not yet added to that child manager is not found,
     * and the AssertionError then names the missing type.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SmVideoVoiceFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) return type.cast(page);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list of a page, once it holds this many rows (plus its footer). */
    private static RecyclerView rows(Fragment page, int count) {
        // Waits until the adapter holds count rows plus the footer and at least one row is laid
        // out, so getChildAt(0) is not null. For example, rows(page, 1) waits for 2 items.
        RecyclerView list = page.getView().findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == count + 1 && list.getChildCount() > 0);
        return list;
    }

    /** Lets animations (page scrolls, image fades) run to their end. */
    private static void settle() {
        // Advances the main looper's clock by one second and runs everything that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Renders once the pictures have faded in (a fade starts when a picture is first drawn). */
    private static void renderSettled(android.app.Activity activity, String name) throws Exception {
        // The first render draws the pictures and so starts their fades. After settle lets the
        // fades finish, the second render, under the same name, shows the pictures fully faded in.
        render(activity, name);
        settle();
        render(activity, name);
    }

    private static void touch(View view, int action, float y) {
        // Both event times are 0 and x is fixed at 10, so the length of a press comes only from
        // the looper time the test lets pass between down and up. A negative y puts the finger
        // above the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * A shows one video with video calls on, and B, a new user, opens the video tab. The card's
     * price text comes from A's video price of 50.
     */
    @Test
    public void videoCardOpensPlayerThatPlaysAndPauses() throws Exception {
        String telA = newPhone();
        Data.User a = user(telA, 1);
        String tokenA = tokenOf(telA);
        callSettings(tokenA, 1, 0);
        addVideo(tokenA, MP4);
        String telB = newPhone();
        user(telB, 0);
        MainActivity main = openVideoTab(telB);
        RecyclerView list = rows(page(main, SmVideoFragment.class), 1);
        View card = list.getChildAt(0);
        assertEquals("50金币/分钟", ((android.widget.TextView) card.findViewById(R.id.video_price_txt)).getText().toString());
        assertTrue(card.findViewById(R.id.call_video_img).isEnabled());
        String thumb = server.data.videos.get(0).thumb;
        // Waiting until the thumbnail is in the bitmap memory cache lets the render show the
        // picture itself.
        waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(thumb)));
        renderSettled(main, "video_list");

        card.performClick();
        Intent next = nextStarted();
        assertEquals(SmPlayVideoActivity.class.getName(), next.getComponent().getClassName());
        // The player receives A's profile in the userinfo extra, identified by its aiaiNum.
        assertEquals(a.aiaiNum, ((com.lanririo.guimi.vo.Userinfo) next.getParcelableExtra("userinfo")).getAiaiNum());
        SmPlayVideoActivity player = launch(next);
        SmPlayerView playerView = player.findViewById(R.id.player_view);
        PLVideoTextureView video = player.findViewById(R.id.layout_video);
        waitFor(video::isPlaying);
        // Sized to the screen's width at the video's aspect: 720 px wide, 720 * 1280 / 720 tall.
        assertEquals(720, playerView.getLayoutParams().width);
        assertEquals(1280, playerView.getLayoutParams().height);
        // Lets the rotation info scheduled at 1 ms reach the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The reported 90 degrees shows as a rotation of 270 degrees, that is 360 minus 90, on the
        // texture view's child.
        assertEquals(270f, video.getChildAt(0).getRotation(), 0f);
        assertFalse(visible(player, R.id.play_icon_flag));
        // The two price lines are joined with a line break, voice price first.
        assertTrue(textsIn(player.getWindow().getDecorView()).contains("语音通话 30金币/分钟\n视频通话 50金币/分钟"));
        renderSettled(player, "play_video");
        // Each tap on the player view toggles playback: pausing shows the play icon, and a second
        // tap resumes.
        playerView.performClick();
        idle();
        assertFalse(video.isPlaying());
        assertTrue(visible(player, R.id.play_icon_flag));
        playerView.performClick();
        idle();
        assertTrue(video.isPlaying());
    }

    /**
     * A has no call settings here. The video file is plain text, so the media info provider
     * returns null, and the player reports the failure as a toast and shows the play icon.
     */
    @Test
    public void videoFileThePlayerCannotReadShowsThePlayError() throws Exception {
        String telA = newPhone();
        user(telA, 1);
        addVideo(tokenOf(telA), "not a video".getBytes("UTF-8"));
        String telB = newPhone();
        user(telB, 0);
        MainActivity main = openVideoTab(telB);
        rows(page(main, SmVideoFragment.class), 1).getChildAt(0).performClick();
        SmPlayVideoActivity player = launch(nextStarted());
        assertEquals("视频播放失败", waitForToast());
        assertTrue(visible(player, R.id.play_icon_flag));
    }

    @Test
    public void voiceListPlaysTheVoiceAndOpensTheProfile() throws Exception {
        String telA = newPhone();
        Data.User a = user(telA, 1);
        String tokenA = tokenOf(telA);
        // The avatar part and the pic_list entry are both named new_0. This picture is the avatar
        // the voice row is later checked to show.
        upload("api/v1/user/uploadaccountpic", "new_0", jpeg(60, 60), "data",
                new org.json.JSONObject().put("access_token", tokenA).put("pic_list", "new_0").toString());
        // As the app does on save: an upload token, the upload itself, then the settings.
        String upToken = call("api/v1/voice/token", "access_token", tokenA).getJSONObject("result").getString("token");
        // The upload goes to the empty path with the upload token. Its x: fields carry A's access
        // token, A's number and a voice length of 3, which the row later shows as 3″.
        postParts("", "token", upToken, "x:token", tokenA, "x:uid", a.aiaiNum, "x:add_env", "4", "x:voice_time", "3", "file", AAC);
        // Video calls off and display on: A appears in the voice list with only the voice call
        // button enabled.
        callSettings(tokenA, 0, 1);
        String telB = newPhone();
        user(telB, 0);
        MainActivity main = openVideoTab(telB);
        // Switching to the voice tab scrolls the pager, so settle runs the scroll before the page
        // is looked up.
        clickText(main.getWindow().getDecorView(), "语音");
        settle();
        SmVoiceFeedFragment voices = page(main, SmVoiceFeedFragment.class);
        // Rows are the users with display 1, at most 10 per page, and users from earlier tests are
        // still on the server. For example, with 14 such users the list waits for 10 rows plus the
        // footer.
        RecyclerView list = rows(voices, (int) Math.min(10, server.data.users.values().stream().filter(u -> u.display == 1).count()));
        View row = list.getChildAt(0);
        // The first row is A's, and its tag is A's voice URL.
        assertEquals(a.voiceSignature, row.getTag());
        assertTrue(textsIn(row).contains("语音30金币/分钟 视频50金币/分钟\n"));
        assertTrue(textsIn(row).contains("3″"));
        assertTrue(row.findViewById(R.id.voice_call_statu_view).isEnabled());
        assertFalse(row.findViewById(R.id.video_call_statu_view).isEnabled());
        // The row shows the user's avatar, the first of the pictures.
        waitFor(((com.facebook.drawee.view.SimpleDraweeView) row.findViewById(R.id.avatar_layout)).getHierarchy()::hasImage);
        // Tapping the row's bottom area plays the voice without leaving the list, and the
        // manager's current URL becomes A's.
        row.findViewById(R.id.bottom_bg).performClick();
        waitFor(() -> SmVoicePlayManager.getInstance().isPlaying());
        assertEquals(a.voiceSignature, SmVoicePlayManager.getInstance().getCurrentUrl());
        renderSettled(main, "voice_list");
        // Tapping the row itself opens A's profile, identified by uid.
        row.performClick();
        Intent profile = nextStarted();
        assertEquals(LyUserinfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(a.aiaiNum, profile.getStringExtra("uid"));
    }

    /**
     * A owns two videos and B owns one. A's list counts 3 items, two rows plus the footer, so B's
     * video is left out.
     */
    @Test
    public void myVideosListsOwnVideosAndDeletesOne() throws Exception {
        String telA = newPhone();
        Data.User a = user(telA, 1);
        String tokenA = tokenOf(telA);
        addVideo(tokenA, MP4);
        addVideo(tokenA, MP4);
        String telB = newPhone();
        Data.User b = user(telB, 0);
        addVideo(tokenOf(telB), MP4);
        launch(logIn(telA, "secret1"));
        ARoutUtil.navigate("/sm/my_video");
        SmMyVideoActivity mine = launch(nextStarted());
        RecyclerView list = mine.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        // reduce keeps the last of A's videos in the server's list, and the render waits for that
        // video's thumbnail.
        String thumb = server.data.videos.stream().filter(v -> v.uid.equals(a.aiaiNum)).reduce((x, y) -> y).get().thumb;
        waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(thumb)));
        renderSettled(mine, "my_videos");
        // Deleting the first row must shrink the list to one row plus the footer and remove
        // exactly one of A's videos on the server, leaving B's video in place.
        list.getChildAt(0).findViewById(R.id.delete_video_txt).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, server.data.videos.stream().filter(v -> v.uid.equals(a.aiaiNum)).count());
        assertEquals(1, server.data.videos.stream().filter(v -> v.uid.equals(b.aiaiNum)).count());
    }

    @Test
    public void voiceSettingsRecordUploadAndSave() throws Exception {
        String telA = newPhone();
        Data.User a = user(telA, 1);
        launch(logIn(telA, "secret1"));
        // The recording permission is granted before the screen opens, since the recording below
        // needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ARoutUtil.navigate("/sm/voice_setting");
        SmVoiceSettingActivity settings = launch(nextStarted());
        View record = settings.findViewById(R.id.record_layout);
        // Pressing shows the recording panel with its slide-up-to-cancel hint.
        touch(record, MotionEvent.ACTION_DOWN, 10);
        assertTrue(visible(settings, R.id.record_status_layout));
        assertTrue(textsIn(settings.findViewById(R.id.record_status_layout)).contains("手指上滑，取消录制"));
        // Three seconds of looper time while the finger is held make a 3-second recording. On
        // release, Microphone writes the AAC bytes and the label reads 3″.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(record, MotionEvent.ACTION_UP, 10);
        assertEquals("已录制 3″", text(settings, R.id.voice_state_txt));
        assertFalse(visible(settings, R.id.record_status_layout));
        // Each click turns a switch on: the saved values checked below are 1 for all three.
        click(settings, R.id.voice_switch);
        click(settings, R.id.video_switch);
        click(settings, R.id.display_switch);
        type(settings, R.id.voice_price_edit, "30");
        type(settings, R.id.video_price_edit, "50");
        render(settings, "voice_setting");
        // Saving stores the recording and the settings, and the screen finishes after the success
        // toast.
        click(settings, R.id.save_btn);
        assertEquals("保存成功", waitForToast());
        assertTrue(settings.isFinishing());
        assertEquals(3, a.voiceTime);
        // The uploaded file is looked up on the server by the last path segment of A's voice URL
        // and must equal the recorded bytes.
        assertArrayEquals(AAC, server.data.files.get(a.voiceSignature.substring(a.voiceSignature.lastIndexOf('/') + 1)));
        assertEquals(1, a.voiceSwitch);
        assertEquals(1, a.videoSwitch);
        assertEquals(30, a.voiceCallPrice);
        assertEquals(50, a.videoCallPrice);
        assertEquals(1, a.display);
        // As another user sees A (the profile's fields).
        assertEquals("1", a.toUserinfoJson(server.data, null).getString("voiceSwitch"));

        // A second visit deletes the saved voice: the server's voice URL for A becomes empty, and
        // the label returns to not recorded.
        ARoutUtil.navigate("/sm/voice_setting");
        SmVoiceSettingActivity again = launch(nextStarted());
        click(again, R.id.delete_voice_txt);
        waitFor(() -> a.voiceSignature.isEmpty());
        assertEquals("未录制", text(again, R.id.voice_state_txt));
    }

    @Test
    public void voiceUploadCompletesAndAnEarlierOneDisposedLaterLeavesTheNewListener() throws Exception {
        String tel = newPhone();
        user(tel, 1);
        launch(logIn(tel, "secret1"));
        // A temporary file holds the AAC bytes that both uploads send.
        java.io.File voice = java.io.File.createTempFile("voice", ".aac");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(AAC);
        }
        // The first upload emits 1 and completes.
        TestObserver<Integer> first = uploadVoice(voice);
        waitFor(() -> !first.values().isEmpty());
        first.assertValue(1).assertComplete();
        // The screen that made the first upload goes away after the second has started.
        TestObserver<Integer> second = uploadVoice(voice);
        // The first observer is disposed only after the second upload has started. The second must
        // still receive its 1 and complete, which checks that disposing one upload leaves the
        // other's listener in place.
        first.dispose();
        waitFor(() -> !second.values().isEmpty());
        second.assertValue(1).assertComplete();
    }

    /**
     * Fetches a fresh upload token with the logged-in account's access token. test() then
     * subscribes a TestObserver to a new VoiceUplaodObservable for the file, with a length of "3".
     */
    private TestObserver<Integer> uploadVoice(java.io.File voice) throws Exception {
        String token = call("api/v1/voice/token", "access_token", AccountHandler.getInstance().getAccessToken())
                .getJSONObject("result").getString("token");
        return new VoiceUplaodObservable("3", voice.getPath(), token).test();
    }

    /**
     * The voice and settings are saved on the server before the screen opens. The screen must show
     * them, and a save after changing only the video price must keep the voice URL and the other
     * values.
     */
    @Test
    public void voiceSettingsOpenOnTheSavedOnesAndASaveChangesOnlyWhatChanged() throws Exception {
        String tel = newPhone();
        Data.User a = user(tel, 1);
        String token = tokenOf(tel);
        String upToken = call("api/v1/voice/token", "access_token", token).getJSONObject("result").getString("token");
        postParts("", "token", upToken, "x:token", token, "x:uid", a.aiaiNum, "x:add_env", "4", "x:voice_time", "3", "file", AAC);
        String voice = a.voiceSignature;
        callSettings(token, 1, 1);
        launch(logIn(tel, "secret1"));
        ARoutUtil.navigate("/sm/voice_setting");
        SmVoiceSettingActivity settings = launch(nextStarted());
        // The video price field is filled from the server, so waiting for 50 ensures the saved
        // settings have loaded before the other fields are read.
        waitFor(() -> "50".equals(text(settings, R.id.video_price_edit)));
        assertEquals("已录制 3″", text(settings, R.id.voice_state_txt));
        assertEquals("30", text(settings, R.id.voice_price_edit));
        assertTrue(((CompoundButton) settings.findViewById(R.id.display_switch)).isChecked());
        type(settings, R.id.video_price_edit, "90");
        click(settings, R.id.save_btn);
        assertEquals("保存成功", waitForToast());
        // The voice URL is the same one: a save without a new recording keeps it.
        assertEquals(voice, a.voiceSignature);
        assertEquals("switches and display on", "1 1 1", a.voiceSwitch + " " + a.videoSwitch + " " + a.display);
        assertEquals(30, a.voiceCallPrice);
        assertEquals(90, a.videoCallPrice);
        ARoutUtil.navigate("/sm/voice_setting");
        SmVoiceSettingActivity again = launch(nextStarted());
        // A reopened screen shows the new price.
        waitFor(() -> "90".equals(text(again, R.id.video_price_edit)));
    }

    /**
     * With no videos, the page shows its empty text. After 12 videos are added and the page is
     * refreshed, the first page holds 10. Scrolling to the footer loads the other 2, and scrolling
     * to the end shows the no-more text.
     */
    @Test
    public void videoListEmptyThenPagesToItsEnd() throws Exception {
        String telB = newPhone();
        user(telB, 0);
        MainActivity main = openVideoTab(telB);
        SmVideoFragment videos = page(main, SmVideoFragment.class);
        waitFor(() -> textsIn(videos.getView()).contains("暂无视频"));

        String telA = newPhone();
        user(telA, 1);
        String tokenA = tokenOf(telA);
        for (int i = 0; i < 12; i++) {
            addVideo(tokenA, MP4);
        }
        videos.onRefresh();
        RecyclerView list = rows(videos, 10);
        // Position 10 is the footer after 10 rows. Two seconds of looper time let the scroll run
        // and the next page arrive.
        list.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 12 + 1);
        list.scrollToPosition(12);
        waitFor(() -> textsIn(list).contains("没有更多了"));
    }

    @Test
    public void voiceUploadRefusedKeepsTheSettings() throws Exception {
        String telA = newPhone();
        Data.User a = user(telA, 1);
        launch(logIn(telA, "secret1"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A recording of 1 MiB plus one byte, that is 1048577 bytes, beginning with the two AAC
        // header bytes; the save ends in the too-large toast.
        Microphone.heard = new byte[1024 * 1024 + 1];
        Microphone.heard[0] = (byte) 0xFF;
        Microphone.heard[1] = (byte) 0xF1;
        ARoutUtil.navigate("/sm/voice_setting");
        SmVoiceSettingActivity settings = launch(nextStarted());
        View record = settings.findViewById(R.id.record_layout);
        touch(record, MotionEvent.ACTION_DOWN, 10);
        // Two seconds held give a 2-second recording, which the label still shows at the end after
        // the later presses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(record, MotionEvent.ACTION_UP, 10);
        click(settings, R.id.voice_switch);
        click(settings, R.id.save_btn);
        assertEquals("文件过大", waitForToast());
        // After the refusal the screen stays open, and A's server record keeps no voice and the
        // voice switch off.
        assertFalse(settings.isFinishing());
        assertEquals("", a.voiceSignature);
        assertEquals(0, a.voiceSwitch);

        // Too short a press records nothing; sliding out and releasing cancels.
        touch(record, MotionEvent.ACTION_DOWN, 10);
        // With no looper time between down and up, the press is too short and the panel shows the
        // too-short message.
        touch(record, MotionEvent.ACTION_UP, 10);
        assertTrue(textsIn(settings.findViewById(R.id.record_status_layout)).contains("录音时间太短"));
        touch(record, MotionEvent.ACTION_DOWN, 10);
        // Moving to y = -50, above the view, switches the hint to release-to-cancel, and releasing
        // there discards that recording.
        touch(record, MotionEvent.ACTION_MOVE, -50);
        assertTrue(textsIn(settings.findViewById(R.id.record_status_layout)).contains("松开手指，取消录制"));
        touch(record, MotionEvent.ACTION_UP, -50);
        assertEquals("已录制 2″", text(settings, R.id.voice_state_txt));
    }

    /**
     * A has video calls on, C has them off, and B, the viewer, has them on and a video of its own.
     * The call button is disabled on B's own card and on C's, and enabled on A's.
     */
    @Test
    public void callButtonFollowsSwitchOwnerAndVip() throws Exception {
        String telA = newPhone();
        user(telA, 1);
        String tokenA = tokenOf(telA);
        callSettings(tokenA, 1, 0);
        addVideo(tokenA, MP4);
        String telC = newPhone();
        user(telC, 1);
        String tokenC = tokenOf(telC);
        callSettings(tokenC, 0, 0);
        addVideo(tokenC, MP4);
        String telB = newPhone();
        Data.User b = user(telB, 0);
        String tokenB = tokenOf(telB);
        callSettings(tokenB, 1, 0);
        addVideo(tokenB, MP4);
        MainActivity main = openVideoTab(telB);
        RecyclerView list = rows(page(main, SmVideoFragment.class), 3);
        // Newest first: B's own, C's (video calls off), A's.
        assertFalse(list.getChildAt(0).findViewById(R.id.call_video_img).isEnabled());
        assertFalse(list.getChildAt(1).findViewById(R.id.call_video_img).isEnabled());
        View callA = list.getChildAt(2).findViewById(R.id.call_video_img);
        assertTrue(callA.isEnabled());

        callA.performClick();
        idle();
        // Without VIP, the click shows a members-only dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(textsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("会员专属"));
        assertNull(nextStarted());
        ShadowDialog.getLatestDialog().dismiss();

        // VIP granted (the test's own call, as a payment would), then the call goes out.
        b.vipType = 1;
        // VIP is set both on the server's record and on the logged-in user held by AccountHandler.
        AccountHandler.getInstance().getLoginUser().setSmVipType(1);
        callA.performClick();
        idle();
        Intent call = nextStarted();
        assertNotNull(call);
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
    }
}
