/*
 * Each test registers users on the stub server and logs in through the real login screen. It then
 * opens a profile, dials through the call popup and checks what follows: dialogs, started screens,
 * toasts, locally kept call records and the reports the server receives. Static call flags and the
 * database are reset after every test. settleReports runs the work queued on the report thread,
 * which the main looper alone would not reach.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aifuns.database.DatabaseManager;
import com.aifuns.database.local.CallStatuLocalInfo;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.presenter.CallReportStatuPresenter;
import com.lanririo.guimi.presenter.CallStatusPresenter;
import com.lanririo.guimi.service.VideoCallService;
import com.lanririo.guimi.service.VoiceCallService;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.RechargeCenterActivity;
import com.lanririo.guimi.ui.VideoCallActivity;
import com.lanririo.guimi.ui.VoiceCallActivity;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.SmLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.server.Data;

/**
 * The native graphics mode and the fixed 360x640dp xhdpi screen give the windows a real size and
 * pixels, so render can draw the call screens into PNG files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallTest extends AppTestSupport {

    /**
     * VoiceCallService.isVoiceCall and VideoCallService.isVideoCall are static and outlive a test
     * in the same JVM. Clearing them keeps a later test from seeing a call still going on, and the
     * database holding the call records is closed.
     */
    @After
    public void clearCallState() {
        VoiceCallService.isVoiceCall = false;
        VideoCallService.isVideoCall = false;
        DatabaseManager.close();
    }

    /** A registered user whose own screens completed the profile (name, avatar). */
    private Data.User user(int gender) throws Exception {
        // registerAccount returns the new aiaiNum, which keys the server's users map. The tests
        // use gender 0 for a woman and 1 for a man.
        Data.User u = server.data.users.get(registerAccount(newPhone(), "secret1", gender));
        // Edits the server's record directly, as the profile screens would have done.
        u.nickName = "n" + u.aiaiNum;
        u.avatarUrl = "avatar_" + u.aiaiNum;
        return u;
    }

    /** Logs in through the login screen the launcher opens; returns the main screen. */
    private MainActivity loginAs(Data.User u) throws Exception {
        // With nobody logged in, the main screen starts the login screen, and nextStarted picks up
        // that intent.
        Robolectric.buildActivity(MainActivity.class).setup();
        SmLoginActivity login = launch(nextStarted());
        type(login, R.id.tel_edit_txt, u.tel);
        type(login, R.id.password_edit_text, "secret1");
        click(login, R.id.login_btn);
        // The login screen finishes only once login succeeds. The next started intent is then the
        // main screen.
        waitFor(login::isFinishing);
        return launch(nextStarted());
    }

    private LyUserinfoActivity openProfile(Activity from, Data.User u) throws Exception {
        from.startActivity(LyUserinfoActivity.buildSimpleIntent(from, u.aiaiNum));
        LyUserinfoActivity profile = launch(nextStarted());
        // Waits until the profile's loading dialog is gone before the test touches the screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    /** Picks video (0) or voice (1) in the profile's call popup. */
    private static void dial(LyUserinfoActivity profile, int item) {
        // Forgets earlier dialogs, so dialogText only sees one opened by this dial and returns
        // null when none opened, as the man-to-man case expects.
        ShadowDialog.reset();
        click(profile, R.id.au_layout_invite_voice_call);
        // The popup's content holds the item list as its first child. performItemClick with a view
        // from the adapter acts like a tap on that row.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // Closes the popup so it is not left over the profile for the next dial.
        popup.dismiss();
        idle();
    }

    /**
     * Returns null rather than "" when no dialog is showing, so assertNull can prove that no
     * dialog appeared.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The right button of the shared dialog layout is the one that goes ahead, either with the
     * call or on to recharging.
     */
    private static void dialogRightButton() {
        ShadowDialog.getLatestDialog().findViewById(R.id.base_right_btn).performClick();
        idle();
    }

    private static List<CallStatuLocalInfo> records() {
        return DatabaseManager.query(CallStatuLocalInfo.class, 5);
    }

    /** Lets the report thread finish what it was asked to do, then any reply come back. */
    private static void settleReports() throws Exception {
        // Call reports are handled on a HandlerThread named call_statu_report. Its queued work
        // runs only when its own looper is idled here. The sleep then lets the HTTP reply arrive
        // before the main looper runs.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "call_statu_report".equals(t.getName())) {
                shadowOf(((HandlerThread) t).getLooper()).idle();
            }
        }
        Thread.sleep(300);
        idle();
    }

    @Test
    public void vipManCallsWomanFromHerProfileAndTheEndedCallIsReported() throws Exception {
        Data.User her = user(0);
        // At 10 per minute, the caller's 25 coins cover more than two minutes, so the price dialog
        // is followed by the call and not by a balance warning.
        her.voiceCallPrice = 10;
        Data.User me = user(1);
        me.vipType = 1;
        me.coins = 25;
        LyUserinfoActivity profile = openProfile(loginAs(me), her);
        dial(profile, 1);
        assertEquals("对方将收取10粥/分钟的费用", dialogText(R.id.base_content));
        dialogRightButton();
        Intent started = nextStarted();
        assertEquals(VoiceCallActivity.class.getName(), started.getComponent().getClassName());
        VoiceCallActivity call = launch(started);
        String orderNo = started.getStringExtra("order_no");
        assertEquals("正在与" + her.aiaiNum + "通话", text(call, R.id.call_user_txt));
        assertEquals("订单号：" + orderNo, text(call, R.id.call_order_txt));
        render(call, "voice_call");
        // The record is kept while the call goes on; no call server acknowledges the start packet.
        waitFor(() -> records().size() == 1 && records().get(0).getUpdateTime() > 0);
        assertEquals(orderNo, records().get(0).getOrderId());
        assertTrue(ShadowLog.getLogsForTag("CallStatusPresenter").get(0).msg.startsWith("开始包异常"));

        click(call, R.id.call_end_btn);
        assertTrue(call.isFinishing());
        assertFalse(VoiceCallService.isVoiceCall);
        // Ending the call sends the report to the stub server and deletes the local record. The
        // wait covers both, since they happen off the main thread.
        waitFor(() -> server.data.callReports.containsKey(orderNo) && records().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("CallStatusPresenter").get(1).msg.startsWith("结束包异常"));
        Map<String, String> report = server.data.callReports.get(orderNo);
        assertEquals(me.aiaiNum, report.get("caller"));
        assertEquals(her.aiaiNum, report.get("chat_user"));
        assertEquals(me.aiaiNum, report.get("reporter"));
        // Item 1 of the popup placed a voice call, reported as call_type 1. end_status 0 follows
        // from the caller hanging up.
        assertEquals("1", report.get("call_type"));
        assertEquals("0", report.get("end_status"));
    }

    @Test
    public void priceAndBalanceRulesThenBusyChecksAndBalanceCallbacksDuringAVideoCall() throws Exception {
        Data.User her = user(0);
        her.voiceCallPrice = 26;
        Data.User him = user(1);
        him.videoCallPrice = 100;
        Data.User other = user(1);
        Data.User me = user(1);
        me.vipType = 1;
        me.coins = 25;
        MainActivity main = loginAs(me);

        // 25 coins are less than a minute at 26: the balance dialog leads to recharging.
        dial(openProfile(main, her), 1);
        // Here 25 coins are less than the 26 asked per minute. So after the price dialog is
        // confirmed, the balance dialog opens instead of the call screen.
        assertEquals("对方将收取26粥/分钟的费用", dialogText(R.id.base_content));
        dialogRightButton();
        assertEquals("余额不足", dialogText(R.id.base_title));
        assertNull(nextStarted());
        dialogRightButton();
        Intent recharge = nextStarted();
        assertEquals(RechargeCenterActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen is told the call flow opened it.
        assertEquals("call", recharge.getStringExtra("source"));

        // A man calling a man gets no price dialog and no balance check.
        LyUserinfoActivity himProfile = openProfile(main, him);
        dial(himProfile, 0);
        assertNull(dialogText(R.id.base_content));
        Intent started = nextStarted();
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        VideoCallActivity call = launch(started);
        assertEquals("正在与" + him.aiaiNum + "通话", text(call, R.id.call_user_txt));
        render(call, "video_call");
        assertTrue(VideoCallService.isVideoCall);

        // Busy: no second call goes out while this one lasts.
        LyUserinfoActivity otherProfile = openProfile(main, other);
        // Three attempts give three different toasts: a voice call during the video call, a video
        // call to someone else, and a video call to the user already on the line.
        dial(otherProfile, 1);
        assertEquals("您正在视频通话", ShadowToast.getTextOfLatestToast());
        dial(otherProfile, 0);
        assertEquals("您正在和其他人视频通话", ShadowToast.getTextOfLatestToast());
        dial(himProfile, 0);
        assertEquals("未连接到服务器，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The call server's balance answers during the call.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.putIfAbsent("/sm/insufficient_balance",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/sm/insufficient_balance", "sm", null, -1, 0)));
        // This presenter belongs to a different profile than the call. Its run-out callback still
        // finishes the ongoing video call and clears the busy flag.
        CallInvitePresenter presenter = new CallInvitePresenter(otherProfile, other.aiaiNum);
        presenter.onBalanceNotEnough("余额不多了");
        idle();
        assertEquals("余额不多了", nextStarted().getStringExtra("msg"));
        presenter.onBalanceRunOut("余额已用完");
        idle();
        assertEquals("余额已用完", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        assertFalse(VideoCallService.isVideoCall);
        String orderNo = started.getStringExtra("order_no");
        waitFor(() -> server.data.callReports.containsKey(orderNo) && records().isEmpty());
        // The video call placed through item 0 is reported as call_type 2.
        assertEquals("2", server.data.callReports.get(orderNo).get("call_type"));
    }

    @Test
    public void leavingACallScreenEndsAndReportsTheCall() throws Exception {
        Data.User me = user(1);
        me.vipType = 1;
        LyUserinfoActivity profile = openProfile(loginAs(me), user(1));
        dial(profile, 1);
        Intent voice = nextStarted();
        VoiceCallActivity voiceCall = launch(voice);
        // Both the title bar's back button and the system back key end the call and lead to a
        // report.
        voiceCall.getTitleBar().getLeftButton().performClick();
        assertTrue(voiceCall.isFinishing());
        waitFor(() -> server.data.callReports.containsKey(voice.getStringExtra("order_no")) && records().isEmpty());
        dial(profile, 0);
        Intent video = nextStarted();
        VideoCallActivity videoCall = launch(video);
        videoCall.onBackPressed();
        assertTrue(videoCall.isFinishing());
        waitFor(() -> server.data.callReports.containsKey(video.getStringExtra("order_no")) && records().isEmpty());
    }

    @Test
    public void withoutVipOrCoinsNoCallGoesOut() throws Exception {
        Data.User her = user(0);
        her.voiceCallPrice = 10;
        Data.User him = user(1);
        // This user has neither VIP type nor coins set. The woman's price dialog therefore leads
        // to the balance warning, and calling a man leads to the members-only dialog.
        MainActivity main = loginAs(user(1));
        dial(openProfile(main, her), 1);
        dialogRightButton();
        assertEquals("余额不足", dialogText(R.id.base_title));
        assertEquals("对方将收取10粥/分钟的费用,\n您的余额不足，请充值！", dialogText(R.id.base_content));
        dial(openProfile(main, him), 1);
        assertEquals("会员专属", dialogText(R.id.base_title));
        assertNull(nextStarted());
        assertFalse(VoiceCallService.isVoiceCall);
    }

    @Test
    public void packetsAreSentAndRecordsReportedOnlyWhenNoCallIsActiveAndTheNetworkIsUp() throws Exception {
        loginAs(user(1));
        // cancel and refuse each log the packet they send under the ForeverConnect tag. So the
        // last two entries are those packets, addressed to 77 with play type 1.
        CallStatusPresenter status = new CallStatusPresenter("1000001", "1000002", "77", 1);
        status.cancel();
        status.refuse();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("ForeverConnect");
        assertTrue(sent.get(sent.size() - 2).msg.endsWith("CancelPacket{aiaiNum=77, playType=1}"));
        assertTrue(sent.get(sent.size() - 1).msg.endsWith("RefusePacket{aiaiNum=77, playType=1}"));

        // r1 has a start time but no start or end status. r2 has both statuses set to 1.
        CallStatuLocalInfo pending = new CallStatuLocalInfo();
        pending.setCallId("r1");
        pending.setStartTime(1);
        DatabaseManager.save(pending);
        CallStatuLocalInfo completed = new CallStatuLocalInfo();
        completed.setCallId("r2");
        completed.setStartTime(2);
        completed.setStartStatus(1);
        completed.setEndStatus(1);
        DatabaseManager.save(completed);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after it is switched off below.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Three report attempts are each blocked in turn: by a voice call, by a video call, and by
        // having no active network. Both records therefore stay and r1 is not sent.
        VoiceCallService.isVoiceCall = true;
        CallReportStatuPresenter.getInstance().triggerReport();
        settleReports();
        VoiceCallService.isVoiceCall = false;
        VideoCallService.isVideoCall = true;
        CallReportStatuPresenter.getInstance().triggerReport();
        settleReports();
        VideoCallService.isVideoCall = false;
        shadowOf(cm).setActiveNetworkInfo(null);
        CallReportStatuPresenter.getInstance().triggerReport();
        settleReports();
        assertFalse(server.data.callReports.containsKey("r1"));
        assertEquals(2, records().size());

        // Once the network is back and no call is active, only r1 is reported and removed. r2
        // stays in the database unreported.
        shadowOf(cm).setActiveNetworkInfo(network);
        CallReportStatuPresenter.getInstance().triggerReport();
        waitFor(() -> records().size() == 1);
        assertTrue(server.data.callReports.containsKey("r1"));
        assertFalse(server.data.callReports.containsKey("r2"));
        assertEquals("r2", records().get(0).getOrderId());
    }
}
