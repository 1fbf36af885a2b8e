/*
 * Tests the discover tab of the main screen under Robolectric against the test server whose state
 * is read and changed through `server.data`: posting feeds, the three discover pages, paging,
 * failure messages, notices with their red point, and the EventBus events the lists subscribe to.
 * Tests seed accounts, VIP flags and follows straight into the server data, then drive the app
 * through clicks and typed text. Some results are read by drawing a view into a bitmap and
 * sampling pixels. Gallery serves album pictures that the first test writes into its static list.
 * Two tests point the static `Define.SERVER_URL` at another port to force failures and must put
 * the saved value back.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanririo.guimi.event.FeedsChangeEvent;
import com.lanririo.guimi.event.FeedsDeleteEvent;
import com.lanririo.guimi.event.ScrollTopBarState;
import com.lanririo.guimi.event.ScrollTopEvent;
import com.lanririo.guimi.ui.FeedDetailActivity;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.PhotoChoiceActivity;
import com.lanririo.guimi.ui.TipListActivity;
import com.lanririo.guimi.ui.sm.widget.SmFeedPicContainerLayout;
import com.lanririo.guimi.ui.sm.widget.SmPostFeedActivity;
import com.lanririo.guimi.vo.Feed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.Data;

/**
 * The qualifiers fix a 360x640dp xhdpi screen (density 2.0), so dp-based checks such as the 188dp
 * picture width resolve to known pixel sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverTest extends AppTestSupport {

    /** The device's photo album as the media provider lists it: two pictures in one folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the list is shared by every provider instance and every test, and a test must
         * clear it before filling it. A row's `_id` is the file's 1-based position here, so `_id`
         * 2 reads index 1.
         */
        static final List<File> PICTURES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds one row per picture, or only the row whose `_id` equals the last path segment
            // when that segment is all digits. For example ".../media/2" yields just the second
            // file, while a non-numeric segment such as "media" yields every picture.
            MatrixCursor cursor = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            for (int i = 1; i <= PICTURES.size(); i++) {
                if (id.matches("\\d+") && Integer.parseInt(id) != i) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < row.length; c++) {
                    // `_id` gets the position and `_data` the file path; any other requested
                    // column reads "Camera", so every picture reports the same value there.
                    row[c] = "_id".equals(projection[c]) ? i
                            : "_data".equals(projection[c]) ? PICTURES.get(i - 1).getPath() : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports PNG, matching the files the test writes.
            return "image/png";
        }

        /**
         * Writing is not supported: insert gives no uri, and delete and update report zero rows
         * changed.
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

    /** Receives the tab-state events the discover pager posts. */
    public static class TabStates {
        /**
         * Each entry is "tabKey/state", so a test can check one event with a single `contains`,
         * e.g. "1_2/-1".
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onState(ScrollTopBarState state) {
            seen.add(state.tabKey + "/" + state.state);
        }
    }

    /**
     * Logs in through the API in two steps: a code is requested with the phone and the password
     * passed through `genPwdJni`, then that code is exchanged for the access token. Each call
     * makes a new login.
     */
    private String token(String tel) throws Exception {
        JSONObject code = call("api/v1/login/code", "tel", tel, "password", com.aifuns.lib.SysTools.genPwdJni("secret1"));
        return call("api/v1/login/token", "code", code.getJSONObject("result").getString("code"))
                .getJSONObject("result").getString("access_token");
    }

    /** A VIP user (VIP through the test's own call) who posted these text feeds through the API. */
    private String vipAuthor(String tel, String... texts) throws Exception {
        // The returned number is the key into `server.data.users`, so the VIP flag is set in the
        // server data before any feed is posted.
        String aiaiNum = registerAccount(tel, "secret1", 1);
        server.data.users.get(aiaiNum).vipType = 1;
        String token = token(tel);
        for (String text : texts) {
            // Each text becomes its own feed under topic 1, posted in argument order, so the last
            // text is the newest.
            call("api/v1/feeds/add_feeds", "access_token", token, "content", text, "topic_id", "1");
        }
        return aiaiNum;
    }

    /** The discover tab of this main screen, opened through the bottom navigation. */
    private static ViewPager openDiscover(MainActivity main) {
        // The pager is looked up only after the tab click, once the discover content has been
        // shown.
        click(main, R.id.fx_layout);
        return main.findViewById(R.id.fmsn_viewpager);
    }

    /** The discover page at this position (0 关注, 1 广场, 2 最新). */
    private static View page(ViewPager pager, int position) {
        // `getView` is non-null only for a fragment that has been added and created, so this
        // relies on `getItem` returning the fragment the pager already holds.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        return page.getView();
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // `createBitmap` throw, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean redPointShown(MainActivity main) {
        Bitmap notice = drawn(main.findViewById(R.id.notice_view));
        // Samples near the top-right corner, at 7/8 of the width and 1/8 of the height (for a
        // 48x48 view that is pixel 42,6), and requires opaque pure red there.
        return notice.getPixel(notice.getWidth() * 7 / 8, notice.getHeight() / 8) == 0xFFFF0000;
    }

    /** The view shows one of the album's pictures (blue or orange), not a grey placeholder. */
    private static boolean showsPicture(View view) {
        int pixel = drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // A grey has nearly equal red and blue. The album colours differ strongly in these
        // channels: 0x33 against 0xCC is 51 against 204, a gap of 153, well above 80.
        return Math.abs(Color.red(pixel) - Color.blue(pixel)) > 80;
    }

    /** Posts a feed from the discover tab's post button: text, the first topic, photos from the album. */
    private void postFeed(MainActivity main, String text, int photos) throws Exception {
        click(main, R.id.post_feed_img);
        SmPostFeedActivity post = launch(nextStarted());
        RecyclerView topics = post.findViewById(R.id.topic_list_view);
        // Waits until one row per server topic is shown, so `getChildAt(0)` below is a real topic
        // row.
        waitFor(() -> topics.getChildCount() == server.data.topics.size());
        type(post, R.id.desc_input_edit_txt, text);
        topics.getChildAt(0).performClick();
        if (photos > 0) {
            // Storage permissions are granted before the album is opened from the first photo
            // slot.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ((RecyclerView) post.findViewById(R.id.photo_list_view)).getChildAt(0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_album_txt).performClick();
            // The album request is captured so the picker can be launched with the same intent and
            // its result returned for that request.
            ShadowActivity.IntentForResult album = shadowOf(post).getNextStartedActivityForResult();
            PhotoChoiceActivity picker = launch(album.intent);
            ViewGroup grid = picker.findViewById(R.id.photo_choice_grid);
            for (int i = 0; i < photos; i++) {
                grid.getChildAt(i).performClick();
            }
            picker.getTitleBar().getRightButton().performClick();
            // Hands the picker's result back to the post screen as the answer to the album
            // request, as the system would after the picker's confirm button.
            shadowOf(post).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            RecyclerView chosen = post.findViewById(R.id.photo_list_view);
            // Uses `>=` rather than `==`, so an extra row in the photo list does not stall the
            // wait.
            waitFor(() -> chosen.getAdapter().getItemCount() >= photos);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            render(post, "post_feed");
        }
        click(post, R.id.commit_txt);
        waitFor(() -> dialogText().contains("发布成功"));
        // After the success dialog, two seconds of main-looper time pass before the post screen is
        // expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(post.isFinishing());
    }

    @Test
    public void vipPostsTextAndPhotoFeedsThatAFollowerSeesOpensAndIsNotifiedOf() throws Exception {
        // One 400x300 bitmap is recoloured and saved twice, giving two pictures of the same size
        // but different colours.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Gallery.PICTURES.clear();
        for (int i = 0; i < 2; i++) {
            picture.eraseColor(i == 0 ? 0xFF3366CC : 0xFFCC6633);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.PICTURES.add(file);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://media/external/images/media/" + (i + 1)), () -> {
                        try {
                            return new java.io.FileInputStream(file);
                        } catch (java.io.IOException e) {
                            throw new IllegalStateException(e);
                        }
                    });
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        String telA = newPhone();
        String telB = newPhone();
        String a = registerAccount(telA, "secret1", 1);
        String b = registerAccount(telB, "secret1", 2);
        server.data.users.get(a).vipType = 1;
        // B follows A: the follow itself is the profile screen's call.
        server.data.users.get(b).following.add(a);

        MainActivity mainA = launch(logIn(telA, "secret1"));
        openDiscover(mainA);
        postFeed(mainA, "今天天气很好", 0);
        postFeed(mainA, "两张照片", 2);
        // The photo feed was posted second, so it is the last feed in the server list.
        Data.Feed posted = server.data.feeds.get(server.data.feeds.size() - 1);
        assertEquals(2, posted.pics.size());
        // The uploaded picture's name carries the source bitmap's 400x300 size.
        assertTrue(posted.pics.get(0).endsWith("_400x300.jpg"));

        MainActivity main = launch(logIn(telB, "secret1"));
        ViewPager pager = openDiscover(main);
        // Discover opens on position 1, the square page.
        assertEquals(1, pager.getCurrentItem());
        // All three pages must list both feeds, with the newer photo feed above the older text
        // feed.
        for (int position = 0; position < 3; position++) {
            View page = page(pager, position);
            waitFor(() -> textsIn(page).contains("今天天气很好"));
            assertTrue(textsIn(page).indexOf("两张照片") < textsIn(page).indexOf("今天天气很好"));
        }
        RecyclerView square = page(pager, 1).findViewById(R.id.list_view);
        SmFeedPicContainerLayout pics = square.getChildAt(0).findViewById(R.id.feed_pic_container);
        // With two pictures the first two slots are shown and the third is hidden.
        assertEquals(View.VISIBLE, pics.getChildAt(1).getVisibility());
        assertEquals(View.GONE, pics.getChildAt(2).getVisibility());
        waitFor(() -> showsPicture(pics.getChildAt(0)) && showsPicture(pics.getChildAt(1)));
        // B follows A, so A's new feeds make the notice view show its red point.
        assertTrue(redPointShown(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        render(main, "discover");

        square.getChildAt(0).performClick();
        Intent open = nextStarted();
        // The Feed extra holds its id as a string, so the server's id is compared in that form.
        assertEquals(posted.id + "", ((Feed) open.getSerializableExtra("feed")).id);
        FeedDetailActivity detail = launch(open);
        assertEquals("两张照片", text(detail, R.id.feed_detail_content));
        LinearLayout detailPics = detail.findViewById(R.id.feed_detail_pics);
        waitFor(() -> showsPicture(detailPics.getChildAt(0)) && showsPicture(detailPics.getChildAt(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        render(detail, "feed_detail");

        // Notices: the tip list shows the server's notices for B and sends the clear broadcast.
        main.findViewById(R.id.notice_view).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lanririo.guimi.action.DISCOVER_CLEAR".equals(i.getAction())));
        TipListActivity tips = launch(nextStarted());
        waitFor(() -> textsIn(tips.findViewById(R.id.tip_list)).contains("两张照片"));
        assertTrue(textsIn(tips.findViewById(R.id.tip_list)).contains("今天天气很好"));
        render(tips, "tip_list");
        // Leaving the tab and coming back makes the red point be checked again. It must be gone
        // once the notices have been opened, and must return after A posts one more feed.
        click(main, R.id.ds_layout);
        click(main, R.id.fx_layout);
        waitFor(() -> !redPointShown(main));
        call("api/v1/feeds/add_feeds", "access_token", token(telA), "content", "又一条", "topic_id", "2");
        click(main, R.id.ds_layout);
        click(main, R.id.fx_layout);
        waitFor(() -> redPointShown(main));
    }

    @Test
    public void postingChecksContentTopicAndVip() throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", 1);
        MainActivity main = launch(logIn(tel, "secret1"));
        openDiscover(main);
        click(main, R.id.post_feed_img);
        SmPostFeedActivity post = launch(nextStarted());
        RecyclerView topics = post.findViewById(R.id.topic_list_view);
        // The topic list must have rows before any commit, so the topic check below is the one
        // actually reached.
        waitFor(() -> topics.getChildCount() > 0);
        click(post, R.id.commit_txt);
        // An empty post is rejected for missing content before the topic is checked.
        assertTrue(dialogText().contains("请输入动态内容或图片"));
        type(post, R.id.desc_input_edit_txt, "没有会员");
        click(post, R.id.commit_txt);
        assertTrue(dialogText().contains("请选择话题"));
        // With a photo added, clearing the text still leaves content to post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.lanririo.guimi.util.RxPermissionUtil.STORAGE_PERMISSIONS);
        ((RecyclerView) post.findViewById(R.id.photo_list_view)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_album_txt).performClick();
        // Returns a "uris" result straight to the album request without running the picker, which
        // adds one photo.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("uris", new ArrayList<>(List.of(Uri.parse("file:///p_400x300.jpg")))));
        // With the text cleared, the added photo still counts as content, so the topic check is
        // reached again.
        type(post, R.id.desc_input_edit_txt, "");
        click(post, R.id.commit_txt);
        assertTrue(dialogText().contains("请选择话题"));
        topics.getChildAt(1).performClick();
        int feeds = server.data.feeds.size();
        click(post, R.id.commit_txt);
        // A non-VIP account is refused after the content and topic checks have passed.
        assertTrue(dialogText().contains("尚未开通会员功能"));
        // Gives any request time to finish, so the unchanged feed count shows nothing reached the
        // server and the screen stayed open.
        Thread.sleep(300);
        idle();
        assertEquals(feeds, server.data.feeds.size());
        assertFalse(post.isFinishing());
    }

    @Test
    public void listsShowEmptyTextPageToTheirEndAndShowFailures() throws Exception {
        String author = vipAuthor(newPhone(), "第1条", "第2条", "第3条", "第4条", "第5条", "第6条", "第7条",
                "第8条", "第9条", "第10条", "第11条");
        String tel = newPhone();
        String reader = registerAccount(tel, "secret1", 2);
        ViewPager pager = openDiscover(launch(logIn(tel, "secret1")));
        // The reader follows nobody yet, so the follow page shows its empty text.
        waitFor(() -> textsIn(page(pager, 0)).contains("暂时没有动态"));

        // After following the author, the app started again lists the author's feeds ten at a time.
        server.data.users.get(reader).following.add(author);
        // A new MainActivity is built after the follow is stored, so the follow page loads again
        // with it.
        ViewPager again = openDiscover(Robolectric.buildActivity(MainActivity.class).setup().get());
        ListView follow = page(again, 0).findViewById(R.id.list_view);
        // Twelve rows: the first ten of the eleven feeds plus two other rows.
        waitFor(() -> follow.getCount() == 12);
        // A refresh that fails keeps the list, and the next page is still added below it.
        String live = Define.SERVER_URL;
        // The port after the server's is expected to refuse, so the pull-down refresh fails and
        // shows a toast. The real URL is put back before the next page is loaded.
        Define.SERVER_URL = "http://127.0.0.1:" + (server.port() + 1) + "/";
        org.robolectric.shadows.ShadowToast.reset();
        pullDown(page(again, 0).findViewById(R.id.pull_refresh_layout));
        waitForToast();
        Define.SERVER_URL = live;
        follow.setSelection(follow.getCount() - 1);
        // Scrolling to the end loads the remaining eleventh feed into the list that the failed
        // refresh kept, giving 13 rows.
        waitFor(() -> follow.getCount() == 13);
        follow.setSelection(follow.getCount() - 1);
        idle();
        assertTrue(textsIn(follow).contains("第1条\n") && textsIn(follow).contains("没有更多动态了"));

        // 最新 pages twenty at a time to the end of the server's feeds.
        RecyclerView newest = page(again, 2).findViewById(R.id.list_view);
        waitFor(() -> newest.getAdapter().getItemCount() > 0);
        // Keeps scrolling to the last row and letting a second of time pass until the end text
        // appears, so each round must add rows or reach the end.
        while (!textsIn(newest).contains("没有更多了")) {
            int count = newest.getAdapter().getItemCount();
            newest.smoothScrollToPosition(count - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> newest.getAdapter().getItemCount() > count || textsIn(newest).contains("没有更多了"));
        }
        // Every server feed plus one row for the end text.
        assertEquals(server.data.feeds.size() + 1, newest.getAdapter().getItemCount());

        String url = Define.SERVER_URL;
        Define.SERVER_URL = "http://127.0.0.1:" + (server.port() + 1) + "/";
        // try/finally puts the real URL back even if the wait fails, so later tests reach the
        // server.
        try {
            ViewPager failed = openDiscover(Robolectric.buildActivity(MainActivity.class).setup().get());
            waitFor(() -> textsIn(page(failed, 1)).contains("获取数据错误") && textsIn(page(failed, 0)).contains("获取数据错误"));
        } finally {
            Define.SERVER_URL = url;
        }
    }

    @Test
    public void squareReloadsOnPullDownAndDiscoverTabShowsTheNoticesRedPoint() throws Exception {
        String authorTel = newPhone();
        String author = vipAuthor(authorTel, "第一条");
        String tel = newPhone();
        server.data.users.get(registerAccount(tel, "secret1", 2)).following.add(author);
        MainActivity main = launch(logIn(tel, "secret1"));
        View square = page(openDiscover(main), 1);
        waitFor(() -> textsIn(square).contains("第一条"));
        // Posts a second feed with one picture straight through the API; the square shows it only
        // after the pull-down reload.
        call("api/v1/feeds/add_feeds", "access_token", token(authorTel), "content", "第二条", "topic_id", "1",
                "pic_list", "[\"" + server.fileUrl("one_400x300.jpg") + "\"]");
        pullDown(square.findViewById(R.id.pull_refresh_layout));
        waitFor(() -> textsIn(square).contains("第二条"));
        // A single landscape picture is 188dp wide and keeps its 4:3 shape.
        ViewGroup pics = ((ViewGroup) square.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.feed_pic_container);
        // At density 2.0 the picture is 188 * 2 = 376px wide, so its 4:3 height is 376 * 3 / 4 =
        // 282px, allowed to be off by 1.
        assertEquals(main.getResources().getDisplayMetrics().density * 188 * 3 / 4, pics.getChildAt(0).getLayoutParams().height, 1);
        // The followed author's new feed is a notice: the 发现 tab shows its red point until the notices are opened.
        View redPoint = main.findViewById(R.id.fx_layout).findViewById(R.id.red_point);
        // Switching away and back makes the tab check for notices again.
        click(main, R.id.ds_layout);
        click(main, R.id.fx_layout);
        waitFor(() -> redPoint.getVisibility() == View.VISIBLE);
        click(main, R.id.notice_view);
        // Opening the notices hides the red point at once, with no wait.
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void feedEventsReachTheirSubscribers() throws Exception {
        String author = vipAuthor(newPhone(), "甲", "乙");
        String tel = newPhone();
        server.data.users.get(registerAccount(tel, "secret1", 2)).following.add(author);
        TabStates states = new TabStates();
        // Registered on the default bus so that ScrollTopBarState posts from the pager reach
        // `seen`.
        EventBus.getDefault().register(states);
        try {
            ViewPager pager = openDiscover(launch(logIn(tel, "secret1")));
            ListView follow = page(pager, 0).findViewById(R.id.list_view);
            waitFor(() -> textsIn(follow).contains("甲"));
            pager.setCurrentItem(2);
            idle();
            // Moving to page 2 posts state -1 for the tab key "1_2".
            assertTrue(states.seen.contains("1_2/-1"));

            // The Feed in the list is changed in place and announced with a change event; the list
            // must then show the new text.
            Feed changed = (Feed) follow.getItemAtPosition(1);
            changed.content = "乙（已修改）";
            EventBus.getDefault().post(new FeedsChangeEvent(changed));
            idle();
            assertTrue(textsIn(follow).contains("乙（已修改）"));
            follow.setSelection(2);
            idle();
            // A scroll-top event with the key "1_2" brings the follow list back to its first
            // position.
            EventBus.getDefault().post(new ScrollTopEvent("1_2"));
            idle();
            assertEquals(0, follow.getFirstVisiblePosition());
            // Two delete events are posted, each for the item at position 1; after them the follow
            // page must show its empty text.
            EventBus.getDefault().post(new FeedsDeleteEvent((Feed) follow.getItemAtPosition(1)));
            EventBus.getDefault().post(new FeedsDeleteEvent((Feed) follow.getItemAtPosition(1)));
            idle();
            assertTrue(textsIn(page(pager, 0)).contains("暂无推荐"));
        } finally {
            // Unregistered in finally, so the subscriber does not stay on the default bus for
            // later tests.
            EventBus.getDefault().unregister(states);
        }
    }
}
