/*
 * Covers the main screen's messages tab and me tab for a logged-in user. On the messages tab it
 * checks the header list of other users with its refresh and close controls, and what a failed
 * load does once the session token is dropped on the server. On the me tab it checks invite-code
 * rewards and their claim through the extract screen, the entries that open the user's own
 * screens, and changing the bound phone. Accounts are set up with registerAccount and logIn, and
 * server.data is read or changed to arrange and verify each case. Tabs are opened by building
 * MainActivity and clicking the tab's layout id.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.ui.BindPhoneActivity;
import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.SmExtractActivity;
import com.lanririo.guimi.ui.sm.SmMyVideoActivity;
import com.lanririo.guimi.ui.sm.SmPerCertificationActivity;
import com.lanririo.guimi.vo.Userinfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageMeTabsTest extends AppTestSupport {

    /** Registers a phone and logs it in; returns its aiaiNum. */
    private String loggedInUser(String tel) throws Exception {
        String aiaiNum = registerAccount(tel, "secret1", 1);
        logIn(tel, "secret1");
        return aiaiNum;
    }

    /**
     * Returns the controller rather than the activity so a test can drive the lifecycle, as the
     * invite test does with pause and resume.
     */
    private static ActivityController<MainActivity> openTab(int navId) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), navId);
        return controller;
    }

    /**
     * Each panel row is an included layout whose value sits in content_txt_1. This reads that text
     * inside the row with the given id.
     */
    private static String cell(Activity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.content_txt_1)).getText().toString();
    }

    /**
     * Calls updateAccountInfo directly as whichever user logged in last, so callers log in the
     * right user first. The flag turns true only on a success reply, so a failed update never
     * satisfies the wait.
     */
    private static void completeProfileWithCode(String inviteCode) {
        AtomicBoolean completed = new AtomicBoolean();
        SmApi.getInstance().updateAccountInfo("小雨", "", "", inviteCode, "1").subscribe(reply -> completed.set(reply.isSuccess()));
        waitFor(completed::get);
    }

    /**
     * The header lists every server user except the logged-in one, capped at 10. For example, 3
     * registered users give 2 rows and 15 give 10.
     */
    private int othersShown() {
        return Math.min(10, server.data.users.size() - 1);
    }

    @Test
    public void messagesHeaderListsOtherUsersRefreshesClosesAndOpensTheirProfiles() throws Exception {
        registerAccount(newPhone(), "secret1", 2);
        String me = loggedInUser(newPhone());
        MainActivity main = openTab(R.id.xx_layout).get();
        View header = main.findViewById(R.id.message_header_view);
        RecyclerView list = header.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(othersShown(), list.getAdapter().getItemCount());
        render(main, "messages_tab");

        // A user added after the first load only appears after the refresh, and the count is
        // recomputed with othersShown.
        registerAccount(newPhone(), "secret1", 3);
        header.findViewById(R.id.refresh_img).performClick();
        Animation spin = header.findViewById(R.id.refresh_img).getAnimation();
        assertNotNull(spin);
        // Right after the click the spin animation is set but not yet drawn, so its start time is
        // START_ON_FIRST_FRAME. Cancelling an Animation sets its start time to Long.MIN_VALUE,
        // which the wait treats as the reload having ended.
        assertEquals(Animation.START_ON_FIRST_FRAME, spin.getStartTime());
        waitFor(() -> spin.getStartTime() == Long.MIN_VALUE);
        assertEquals(othersShown(), list.getAdapter().getItemCount());

        // The RecyclerView has no view holders until it is measured and laid out. 720 pixels is
        // the 360dp screen width at the xhdpi density set in the config, which is twice as dense.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = nextStarted();
        assertEquals(LyUserinfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the clicked user as a Userinfo parcel. That user must differ
        // from the logged-in one and exist on the server.
        String uid = ((Userinfo) profile.getParcelableExtra(LyUserinfoActivity.KEY_USERINFO)).getAiaiNum();
        assertNotEquals(me, uid);
        assertNotNull(server.data.users.get(uid));

        // Close hides only the header's inner root layout, while the header view itself stays
        // visible.
        header.findViewById(R.id.close_img).performClick();
        assertEquals(View.GONE, header.findViewById(R.id.root_layout).getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());

        // The chat screen opens showing the user it is handed, as the profile's chat button hands it.
        Userinfo other = new Userinfo();
        other.setAiaiNum(uid);
        other.setNickName("小雨");
        ChatActivity chat = launch(new Intent(main, ChatActivity.class).putExtra(Userinfo.class.getSimpleName(), other)
                .putExtra("is_read_new_msg", false).putExtra("unread_msg", 0));
        assertEquals("小雨", text(chat, R.id.chat_name));
        // Opened with this intent, the chat screen hides the title bar's right-hand control.
        assertFalse(visible(chat, R.id.title_bar_right));
        render(chat, "chat");
    }

    @Test
    public void failedLoadsHideTheHeaderAndToastOnTheMeTab() throws Exception {
        String me = loggedInUser(newPhone());
        // Every server token mapped to this user is removed, so the token the app holds is refused
        // and both tabs' loads fail.
        server.data.tokens.values().removeIf(u -> u.aiaiNum.equals(me));
        MainActivity main = openTab(R.id.xx_layout).get();
        View header = main.findViewById(R.id.message_header_view);
        // The failed messages load hides the whole header, and the me tab shows the expired-login
        // toast instead of its panel.
        waitFor(() -> header.getVisibility() == View.GONE);
        click(main, R.id.my_layout);
        assertEquals("登录已失效，请重新登录", waitForToast());
    }

    @Test
    public void inviteCodeIsCreditedToTheInviterWhoClaimsTheRewardThroughExtract() throws Exception {
        String telA = newPhone();
        String a = loggedInUser(telA);
        MainActivity empty = openTab(R.id.my_layout).get();
        // get_btn exists only once the invite panel has loaded, so the wait is for the view to
        // appear rather than for a value.
        waitFor(() -> empty.findViewById(R.id.get_btn) != null);
        assertEquals("0", cell(empty, R.id.layout_one_level_invite));
        // The invite code shown is the user's own aiaiNum, which is what B passes to
        // completeProfileWithCode below.
        assertEquals(a, text(empty, R.id.invite_code_txt));
        assertFalse(empty.findViewById(R.id.get_btn).isEnabled());

        // B enters A's code when completing the profile, through the app's call; C enters B's.
        String b = loggedInUser(newPhone());
        // Order matters here: B is logged in when a's code is sent, then C is logged in before b's
        // code, so each code is credited to the right inviter.
        completeProfileWithCode(a);
        loggedInUser(newPhone());
        completeProfileWithCode(b);

        // A logs in again so the me tab below loads A's panel and not C's.
        logIn(telA, "secret1");
        ActivityController<MainActivity> controller = openTab(R.id.my_layout);
        MainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.get_btn) != null);
        // A has one direct invitee, B, and one second-level invitee, C, through B. The reward
        // shown is 15 and can be claimed.
        assertEquals("1", cell(main, R.id.layout_one_level_invite));
        assertEquals("1", cell(main, R.id.layout_tow_level_invite));
        assertEquals("15", cell(main, R.id.invite_reward_money));
        assertTrue(main.findViewById(R.id.get_btn).isEnabled());
        render(main, "me_tab");

        click(main, R.id.get_btn);
        SmExtractActivity extract = launch(nextStarted());
        click(extract, R.id.exchange_btn);
        waitFor(() -> !text(extract, R.id.result_txt).isEmpty());
        assertEquals("兑换成功，15金币已存入余额", text(extract, R.id.result_txt));
        // Claiming moves the reward into A's coin balance on the server, and the extract screen
        // reloads its own panel with the reward back at 0.
        assertEquals(15, server.data.users.get(a).coins);
        waitFor(() -> "0".equals(cell(extract, R.id.invite_reward_money)));
        assertEquals("1", cell(extract, R.id.layout_one_level_invite));
        render(extract, "extract");

        // Back on the me tab the panel is loaded again: nothing is left to claim.
        controller.pause().resume();
        waitFor(() -> "0".equals(cell(main, R.id.invite_reward_money)));
        assertFalse(main.findViewById(R.id.get_btn).isEnabled());
    }

    @Test
    public void meTabEntriesOpenTheUsersOwnScreens() throws Exception {
        loggedInUser(newPhone());
        MainActivity main = openTab(R.id.my_layout).get();
        click(main, R.id.my_info_layout);
        Intent profile = nextStarted();
        assertEquals(LyUserinfoActivity.class.getName(), profile.getComponent().getClassName());
        // The own-profile entry starts LyUserinfoActivity with no uid extra, unlike opening
        // another user's profile.
        assertEquals(null, profile.getStringExtra("uid"));
        click(main, R.id.my_video_txt);
        assertEquals(SmMyVideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.certification_txt);
        assertEquals(SmPerCertificationActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.call_setting_txt);
        assertEquals(com.lanririo.guimi.ui.sm.SmVoiceSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.vip_txt);
        assertEquals(com.lanririo.guimi.ui.sm.SmVipKindActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.group_txt);
        assertEquals(com.lanririo.guimi.ui.sm.LyGroupActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void meTabChangesTheBoundPhoneWhichThenLogsIn() throws Exception {
        String taken = newPhone();
        registerAccount(taken, "secret1", 2);
        String tel = newPhone();
        String me = loggedInUser(tel);
        MainActivity main = openTab(R.id.my_layout).get();
        click(main, R.id.bind_phone_txt);
        BindPhoneActivity bind = launch(nextStarted());
        assertEquals("更换手机号", text(bind, R.id.tip_txt));
        render(bind, "bind_phone");
        // A phone that belongs to another account is refused before any code is sent, so the
        // button stays enabled with no countdown.
        type(bind, R.id.tel_edit_txt, taken);
        click(bind, R.id.get_verification_btn);
        assertEquals("该手机号已注册", waitForToast());
        assertTrue(bind.findViewById(R.id.get_verification_btn).isEnabled());

        String newTel = newPhone();
        type(bind, R.id.tel_edit_txt, newTel);
        click(bind, R.id.get_verification_btn);
        assertEquals("验证码已发送", waitForToast());
        assertTrue(text(bind, R.id.get_verification_btn).endsWith("s"));
        type(bind, R.id.verification_code_edit_txt, server.data.smsCodes.get(newTel));
        type(bind, R.id.password_edit_text, "secret2");
        click(bind, R.id.btn_bind_phone);
        // Binding needs the account's current password. A wrong one is refused with a toast and
        // the screen stays open.
        assertEquals("密码错误", waitForToast());
        type(bind, R.id.password_edit_text, "secret1");
        click(bind, R.id.btn_bind_phone);
        assertEquals("新手机号绑定成功", waitForToast());
        assertTrue(bind.isFinishing());
        // The old phone with the unchanged password no longer logs in, so the number was moved
        // rather than added.
        assertEquals("账号或密码错误", call("api/v1/login/code", "tel", tel, "password",
                com.aifuns.lib.SysTools.genPwdJni("secret1")).getString("errormsg"));
        logIn(newTel, "secret1");
        // The new phone logs into the same account, with the same aiaiNum as before.
        assertEquals(me, AccountHandler.getInstance().getLoginUser().getAiaiNum());
    }
}
