/*
 * Robolectric tests that drive another user's profile screen against the stub server and check
 * both the screen and the server's stored data. Each test calls twoUsers first, which fills the
 * account fields and leaves the app logged in as A. The test then opens B's profile with openB,
 * switches tabs, clicks dialogs and buttons, and compares the result with server.data. page,
 * settle and clickInDialog find a tab's fragment, let delayed main-thread work run, and click an
 * item in the latest dialog. The events list fills only while a test registers this instance on
 * the default EventBus.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanririo.guimi.event.CancelFollowEvent;
import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.FeedBackNavigationActivity;
import com.lanririo.guimi.ui.FeedDetailActivity;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.SmPerfectInformationActivity;
import com.lanririo.guimi.ui.sm.fragment.LyNewUserInfoReceiverGiftFragment;
import com.lanririo.guimi.ui.sm.fragment.LyUserFeedsListFragment;
import com.lanririo.guimi.vo.Userinfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.Data;
import stub.server.StubServer;

/** Another user's profile: pages, follow, block, report, chat and call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest extends AppTestSupport {
    /**
     * A's phone is kept so a test can log A in again after changing A's profile, as
     * chatAndCallNeedACompleteProfile does.
     */
    private String aTel;
    private String a;
    private String b;
    /**
     * Tokens let a test call the API as A or B directly, without going through the app's logged-in
     * session.
     */
    private String aToken;
    private String bToken;

    /** A and B registered, B named 小红; A logs in. */
    private void twoUsers() throws Exception {
        aTel = newPhone();
        a = registerAccount(aTel, "secret1", 1);
        String bTel = newPhone();
        b = registerAccount(bTel, "secret2", 2);
        aToken = tokenOf(aTel, "secret1");
        bToken = tokenOf(bTel, "secret2");
        // B's nickname is set before A logs in, so openB can use it as proof that B's data has
        // loaded.
        call("api/v1/user/modify_nickname", "access_token", bToken, "nickName", "小红");
        // logIn comes last so the app's session belongs to A and every profile opened afterwards
        // is seen by A.
        logIn(aTel, "secret1");
    }

    /** B's profile, opened as a user card opens it. */
    private LyUserinfoActivity openB() throws Exception {
        LyUserinfoActivity profile = Robolectric.buildActivity(LyUserinfoActivity.class,
                LyUserinfoActivity.buildSimpleIntent(RuntimeEnvironment.getApplication(), b)).setup().get();
        // The name arrives asynchronously, so the test waits for the text "小红". That value also
        // shows the screen loaded B and not the viewer.
        waitFor(() -> "小红".equals(text(profile, R.id.name_txt)));
        return profile;
    }

    private static void settle() {
        // Advances the paused main looper by one second, so tasks posted with delays up to that
        // long (such as a tab switch) have run before a page is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Fragment> T page(LyUserinfoActivity profile, Class<T> type) {
        // Returns the first fragment of the requested type among the activity's fragments, in the
        // order the manager lists them.
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // A missing page fails here with its class name instead of handing a null to the caller.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Clicks the item with this text in the latest dialog's content. */
    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> found = new ArrayList<>();
        // Matching is by contained text, ignoring case, so "拉黑" also matches "取消拉黑". The cast only
        // satisfies the ArrayList parameter type.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match in view-tree order. With no match, get(0) throws and the test
        // fails.
        found.get(0).performClick();
        idle();
    }

    @Test
    public void profileShowsInfoFeedsAndGifts() throws Exception {
        twoUsers();
        call("api/v1/user/modify_signature", "access_token", bToken, "signature", "你好呀");
        // Set directly in the stub's data; both feed tests do this before B posts with add_feeds.
        server.data.users.get(b).vipType = 1;
        call("api/v1/feeds/add_feeds", "data", "{\"access_token\":\"" + bToken + "\",\"content\":\"第一条\",\"topic_id\":\"1\"}");
        call("api/v1/feeds/add_feeds", "data", "{\"access_token\":\"" + bToken + "\",\"content\":\"第二条\",\"topic_id\":\"1\"}");
        // Gifts of 3 and 2 give the total "共收到5个礼物" checked on the gifts page below.
        call("api/v1/gift/send", "access_token", aToken, "uid", b, "name", "玫瑰", "amount", "3");
        call("api/v1/gift/send", "access_token", aToken, "uid", b, "name", "钻戒", "amount", "2");
        LyUserinfoActivity profile = openB();
        assertEquals("小红", text(profile, R.id.title_txt));
        assertEquals("你好呀", text(profile, R.id.signature_txt));
        assertEquals("刚刚活跃", text(profile, R.id.activie_txt));
        // The edit entry stays hidden because A is viewing B's profile, not A's own.
        assertFalse(visible(profile, R.id.edit_txt));
        render(profile, "profile_other");

        click(profile, R.id.middle_tag_txt);
        settle();
        RecyclerView feeds = page(profile, LyUserFeedsListFragment.class).getView().findViewById(R.id.list_view);
        // The feeds load asynchronously, so the test waits until both rows exist before reading
        // position 0.
        waitFor(() -> feeds.getChildCount() >= 2);
        View first = feeds.getChildAt(0);
        // Newest first: "第二条" was posted after "第一条", so it sits at position 0.
        assertEquals("第二条", ((TextView) first.findViewById(R.id.feed_content_txt)).getText().toString());
        // A feed's avatar opens its author's profile.
        first.findViewById(R.id.feed_avatar).performClick();
        // The avatar starts a profile intent whose uid extra is B's.
        assertEquals(b, nextStarted().getStringExtra("uid"));
        // A click on the row body, not the avatar, opens the feed's detail screen instead.
        first.performClick();
        Intent opened = nextStarted();
        assertEquals(FeedDetailActivity.class.getName(), opened.getComponent().getClassName());
        FeedDetailActivity detail = launch(opened);
        assertEquals("第二条", text(detail, R.id.feed_detail_content));

        click(profile, R.id.right_tag_txt);
        settle();
        View gifts = page(profile, LyNewUserInfoReceiverGiftFragment.class).getView();
        waitFor(() -> ((TextView) gifts.findViewById(R.id.total_gift_num)).getText().toString().equals("共收到5个礼物"));
        assertEquals(View.GONE, gifts.findViewById(R.id.exchange_btn).getVisibility());
        RecyclerView grid = gifts.findViewById(R.id.list_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // On another user's profile the total does nothing: no intent is started. On the owner's
        // profile the same click opens the gift record.
        gifts.findViewById(R.id.total_gift_num).performClick();
        assertEquals(null, nextStarted());

        // The messages header hands over a Userinfo instead of a uid.
        Userinfo header = new Userinfo();
        header.setAiaiNum(b);
        LyUserinfoActivity fromHeader = Robolectric.buildActivity(LyUserinfoActivity.class,
                new Intent(profile, LyUserinfoActivity.class).putExtra(LyUserinfoActivity.KEY_USERINFO, header)).setup().get();
        waitFor(() -> "小红".equals(text(fromHeader, R.id.name_txt)));
    }

    @Test
    public void giftRecordSaysWhyItCannotShowTheGifts() throws Exception {
        twoUsers();
        // The current handler is saved so the finally block restores it even when an assertion
        // fails.
        StubServer.Endpoint gifts = server.endpoint("api/v1/gift/received");
        try {
            // A 500 reply with an empty body must produce the generic load-failure toast.
            server.on("api/v1/gift/received", r -> new StubServer.RawReply(500, new JSONObject()));
            // A's own profile, because only the owner's total opens the gift record.
            LyUserinfoActivity own = Robolectric.buildActivity(LyUserinfoActivity.class,
                    LyUserinfoActivity.buildSimpleIntent(RuntimeEnvironment.getApplication(), a)).setup().get();
            click(own, R.id.right_tag_txt);
            settle();
            page(own, LyNewUserInfoReceiverGiftFragment.class).getView().findViewById(R.id.total_gift_num).performClick();
            Intent record = nextStarted();
            launch(record);
            assertEquals(own.getString(R.string.error_get_data), waitForToast());

            // A reply that says ret 0 but carries no result.
            server.on("api/v1/gift/received", r -> new StubServer.RawReply(200, new JSONObject().put("ret", 0)));
            // Clears earlier toasts so this assertion cannot pass on the previous error message.
            ShadowToast.reset();
            // The same record intent is launched again, this time against the reply that has no
            // result.
            launch(record);
            assertEquals("礼物数据解析错误", waitForToast());
        } finally {
            server.on("api/v1/gift/received", gifts);
        }
    }

    @Test
    public void recreatedProfileKeepsItsUserOnEveryPage() throws Exception {
        twoUsers();
        call("api/v1/gift/send", "access_token", aToken, "uid", b, "name", "玫瑰", "amount", "3");
        org.robolectric.android.controller.ActivityController<LyUserinfoActivity> screen = Robolectric.buildActivity(
                LyUserinfoActivity.class, LyUserinfoActivity.buildSimpleIntent(RuntimeEnvironment.getApplication(), b)).setup();
        LyUserinfoActivity closed = screen.get();
        // recreate tears down the first instance and builds a new one from the same intent, so
        // fragments must get B's uid back from saved state or arguments.
        screen.recreate();
        LyUserinfoActivity profile = screen.get();
        // The destroyed instance must have left the default bus, or it would keep receiving
        // events.
        assertFalse(EventBus.getDefault().isRegistered(closed));
        assertEquals(b, page(profile, LyUserFeedsListFragment.class).getUid());
        click(profile, R.id.right_tag_txt);
        settle();
        View gifts = page(profile, LyNewUserInfoReceiverGiftFragment.class).getView();
        // One gift of 3 was sent, so the recreated gifts page must show that count for B.
        waitFor(() -> ((TextView) gifts.findViewById(R.id.total_gift_num)).getText().toString().equals("共收到3个礼物"));
        // The exchange button stays hidden because the recreated screen still knows it shows
        // another user's profile.
        assertEquals(View.GONE, gifts.findViewById(R.id.exchange_btn).getVisibility());
    }

    @Test
    public void deletingTheOnlyFeedEmptiesTheFeedsPage() throws Exception {
        twoUsers();
        server.data.users.get(b).vipType = 1;
        call("api/v1/feeds/add_feeds", "data", "{\"access_token\":\"" + bToken + "\",\"content\":\"唯一一条\",\"topic_id\":\"1\"}");
        LyUserinfoActivity profile = openB();
        click(profile, R.id.middle_tag_txt);
        View page = page(profile, LyUserFeedsListFragment.class).getView();
        waitFor(() -> textsIn(page.findViewById(R.id.list_view)).contains("唯一一条"));
        com.lanririo.guimi.vo.Feed deleted = new com.lanririo.guimi.vo.Feed();
        // The last stored feed is the one just posted. Its id is turned into a string because
        // Feed.id holds a string.
        deleted.id = String.valueOf(server.data.feeds.get(server.data.feeds.size() - 1).id);
        // The delete event is posted straight to the bus, as another screen would after deleting,
        // so the page must react without a reload.
        EventBus.getDefault().post(new com.lanririo.guimi.event.FeedsDeleteEvent(deleted));
        settle();
        // With its only row removed, the page shows its empty-state text.
        assertTrue(textsIn(page).contains("暂无动态发布"));
        assertFalse(textsIn(page.findViewById(R.id.list_view)).contains("唯一一条"));
    }

    /**
     * A new list per test instance. It is filled only between register and unregister in the
     * follow test.
     */
    private final List<CancelFollowEvent> events = new ArrayList<>();

    /**
     * Runs when any CancelFollowEvent is posted on the default bus while this test is registered.
     */
    @Subscribe
    public void onCancelFollow(CancelFollowEvent event) {
        events.add(event);
    }

    @Test
    public void followAndUnfollowChangeCountsOnBothSides() throws Exception {
        twoUsers();
        // Registered before the profile opens so the first follow event is caught. The finally
        // block unregisters it so the bus drops this instance.
        EventBus.getDefault().register(this);
        try {
            LyUserinfoActivity profile = openB();
            assertEquals("0", text(profile, R.id.num_layout));
            click(profile, R.id.attention_image);
            waitFor(() -> "1".equals(text(profile, R.id.num_layout)));
            assertTrue(server.data.users.get(a).following.contains(b));
            // Following also posts a CancelFollowEvent, with isCancel false and B's number.
            assertEquals(b, events.get(0).aiaiNum);
            assertFalse(events.get(0).isCancel);

            // A click on the count unfollows: it drops back to "0" and the second event has
            // isCancel true.
            click(profile, R.id.num_layout);
            waitFor(() -> "0".equals(text(profile, R.id.num_layout)));
            assertFalse(server.data.users.get(a).following.contains(b));
            assertTrue(events.get(1).isCancel);

            click(profile, R.id.attention_image);
            waitFor(() -> "1".equals(text(profile, R.id.num_layout)));
            // B's own side: B's account counts A as a follower.
            assertEquals("1", call("api/v1/user/accountinfo", "access_token", bToken)
                    .getJSONObject("result").getString("followNum"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void blockRefusesFollowUnblockAndReport() throws Exception {
        twoUsers();
        LyUserinfoActivity profile = openB();
        click(profile, R.id.more_img);
        clickInDialog("拉黑");
        assertEquals("拉黑成功", waitForToast());
        assertTrue(server.data.users.get(a).blocked.contains(b));

        click(profile, R.id.attention_image);
        // The refusal comes as a dialog, so the test waits until one with a message view exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.com_dialog_message) != null);
        assertEquals("请先将对方移出黑名单再关注",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.com_dialog_message)).getText().toString());
        // The refusal stops the follow before anything changes on the server.
        assertFalse(server.data.users.get(a).following.contains(b));
        // The server refuses it too.
        assertEquals("请先将对方移出黑名单再关注", call("api/v1/user/follow", "data",
                "{\"access_token\":\"" + aToken + "\",\"uid\":\"" + b + "\"}").getString("errormsg"));

        click(profile, R.id.more_img);
        clickInDialog("取消拉黑");
        assertEquals("取消拉黑成功", waitForToast());
        assertFalse(server.data.users.get(a).blocked.contains(b));

        click(profile, R.id.more_img);
        clickInDialog("举报");
        FeedBackNavigationActivity report = launch(nextStarted());
        render(report, "report");
        // Submitting with no reason chosen only shows a toast and stays open.
        click(report, R.id.report_submit_btn);
        assertEquals("请选择举报原因", waitForToast());
        click(report, R.id.report_reason_fraud);
        type(report, R.id.report_content_edit, "骗钱");
        click(report, R.id.report_submit_btn);
        waitFor(report::isFinishing);
        Data.Report only = server.data.reports.get(server.data.reports.size() - 1);
        assertEquals(b, only.reported);
        // The fraud reason is stored as class 7 and the ads reason as class 8 (checked below).
        assertEquals(7, only.classId);
        assertEquals("骗钱", only.content);
        // A report without the block box ticked leaves B unblocked.
        assertFalse(server.data.users.get(a).blocked.contains(b));

        FeedBackNavigationActivity again = launch(FeedBackNavigationActivity.buildReportIntent(profile, b));
        click(again, R.id.report_reason_ads);
        // Ticking the block box makes the same submit also block B.
        click(again, R.id.report_block_check);
        click(again, R.id.report_submit_btn);
        waitFor(again::isFinishing);
        assertEquals(8, server.data.reports.get(server.data.reports.size() - 1).classId);
        assertTrue(server.data.users.get(a).blocked.contains(b));
    }

    static java.io.File writePng(java.io.File file) throws Exception {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A 30 by 30 bitmap written as PNG, a lossless format that ignores the quality value
            // of 100.
            android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the same file so the call can wrap createTempFile directly.
        return file;
    }

    /** The logged-in user uploads one picture through the app's call, which makes it the avatar. */
    static void uploadPicture() throws Exception {
        java.io.File file = writePng(java.io.File.createTempFile("pic", ".png"));
        List<Object> reply = new ArrayList<>();
        com.lanririo.guimi.net.sm.SmApi.getInstance().uploadAvatar("new_0",
                new android.net.Uri[]{android.net.Uri.fromFile(file)}, new String[]{"new_0"}).subscribe(reply::add, reply::add);
        waitFor(() -> !reply.isEmpty());
        // The first reply is expected to be a successful result, not an error.
        assertTrue(((com.lanririo.guimi.vo.sm.BaseNetModel) reply.get(0)).isSuccess());
    }

    @Test
    public void chatAndCallNeedACompleteProfile() throws Exception {
        twoUsers();
        LyUserinfoActivity profile = openB();
        click(profile, R.id.au_layout_chat);
        // A's profile lacks a nickname and picture, so chat leads to the completion screen instead
        // of the chat.
        assertEquals(SmPerfectInformationActivity.class.getName(), nextStarted().getComponent().getClassName());
        profile.finish();

        // A completes the profile (nickname and a picture), then logs in again.
        call("api/v1/user/modify_nickname", "access_token", aToken, "nickName", "阿明");
        uploadPicture();
        // This call changes B's gender, not A's, before A's new session starts.
        call("api/v1/user/modify_gender", "access_token", bToken, "gender", "0");
        // A logs in again so the app's session carries the completed profile.
        logIn(aTel, "secret1");
        LyUserinfoActivity complete = openB();
        click(complete, R.id.au_layout_chat);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets B's whole Userinfo under its class's simple name.
        assertEquals(b, ((Userinfo) chat.getParcelableExtra(Userinfo.class.getSimpleName())).getAiaiNum());

        click(complete, R.id.au_layout_invite_voice_call);
        ListView choices = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("视频通话", choices.getAdapter().getItem(0));
        // Picks position 0, the video call.
        choices.performItemClick(choices, 0, 0);
        idle();
        // A male user calling a female user hears the price first (the calls issue goes on from there).
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        List<View> found = new ArrayList<>();
        prompt.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found,
                "对方将收取0粥/分钟的费用", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the prompt shows the price text.
        assertEquals(1, found.size());

        // Blocked: the chat button only tells so.
        server.data.users.get(a).blocked.add(b);
        LyUserinfoActivity blocked = openB();
        while (nextStarted() != null) ;
        click(blocked, R.id.au_layout_chat);
        assertEquals("你已被对方拉黑", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void visitorsOfAProfileAreListedToItsOwnerLatestFirst() throws Exception {
        twoUsers();
        openB();
        String cTel = newPhone();
        String c = registerAccount(cTel, "secret3", 1);
        call("api/v1/user/modify_nickname", "access_token", tokenOf(cTel, "secret3"), "nickName", "小蓝");
        logIn(cTel, "secret3");
        openB();
        // B's own profile asked of the server is no visit.
        call("api/v1/user/userinfo", "access_token", bToken, "uid", b);

        logIn(server.data.users.get(b).tel, "secret2");
        // The route opens the logged-in user's own profile, which is now B's.
        com.lanririo.guimi.util.ARoutUtil.navigate("/ly/userinfo");
        LyUserinfoActivity own = launch(nextStarted());
        // Two visits: A's and C's. B's own request was not counted.
        assertEquals("2", text(own, R.id.footprint_txt));
        click(own, R.id.footprint_txt);
        com.lanririo.guimi.ui.UserRelateListActivity visitors = launch(nextStarted());
        RecyclerView list = visitors.findViewById(R.id.user_relate_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("共有2位访客", text(visitors, R.id.user_relate_count_txt));
        render(visitors, "visitors");
        // Position 0 is the latest visitor. C visited after A, so "小蓝" comes first.
        View latest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小蓝", ((TextView) latest.findViewById(R.id.name_txt)).getText().toString());
        latest.performClick();
        assertEquals(c, nextStarted().getStringExtra("uid"));
        // The stub's list keeps A at index 0, oldest first, while the screen shows the reverse
        // order.
        assertEquals(a, server.data.users.get(b).visitors.get(0));
    }
}
