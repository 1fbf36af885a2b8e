/*
 * Drives the group screens end to end under Robolectric against the `server` the tests share: the
 * directory with its class tags, paging and pull-to-refresh, joining from a row or from the group
 * page, search, creating a group and the owner's edits. Each test first sets up accounts and
 * groups straight through the server's API with tokenOf and createGroup. It then logs a fresh user
 * in, builds the screen, and checks both the views and the server's Data objects. The tests also
 * change those objects directly, for example a user's coins, to steer the app. Most group names
 * carry a numeric stamp so a test finds its own rows among any other groups in the server data.
 * Screens that one screen opens are taken from nextStarted and started with launch.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.RechargeCenterActivity;
import com.lanririo.guimi.ui.sm.LyGroupActivity;
import com.lanririo.guimi.ui.sm.LyGroupInfoActivity;
import com.lanririo.guimi.ui.LyGroupProfileModifyActivity;
import com.lanririo.guimi.ui.sm.LyGroupTagActivity;
import com.lanririo.guimi.ui.sm.LyModifyGroupHeaderActivity;
import com.lanririo.guimi.ui.sm.LyModifyGroupSortActivity;
import com.lanririo.guimi.ui.sm.LySearchGroupActivity;
import com.lanririo.guimi.ui.sm.PerfectGroupInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stub.server.Data;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupsTest extends AppTestSupport {
    private static final String PASSWORD = "secret1";

    /**
     * Registers a new phone number with PASSWORD, passing 1 as registerAccount's third argument,
     * and returns the number for logIn or tokenOf.
     */
    private String newUser() throws Exception {
        String tel = newPhone();
        registerAccount(tel, PASSWORD, 1);
        return tel;
    }

    /** Creates a group through the server's API as the user of this token; returns its id. */
    private String createGroup(String token, String classId, String name, int tickets) throws Exception {
        // The picture is the server's own "none.jpg" URL and the description is the name plus a
        // fixed suffix; ownerEditsPhotosClassNameAndDescription later expects this URL to stay
        // first in the group's pics.
        JSONObject reply = call("api/v1/group/create", "access_token", token, "class_id", classId,
                "group_name", name, "group_description", name + "的介绍", "group_pic1", server.fileUrl("none.jpg"),
                "tickets", String.valueOf(tickets));
        // tickets is the join price; the tests pass 0 for a free group, whose dialog promises a
        // review, and 20 for one whose dialog asks for 20 tickets.
        return reply.getJSONObject("result").getString("group_id");
    }

    private int countInClass(String classId) {
        // Counts every group with this class id in the server data, including ones not made by the
        // current test, so the expected list length follows the data rather than a fixed number.
        int n = 0;
        for (Data.Group g : server.data.groups) {
            if (classId.equals(g.classId)) n++;
        }
        return n;
    }

    /** The first view under root that shows this text. */
    private static View viewWithText(View root, String text) {
        // Checks root before its children, so the search is depth-first in child order; only an
        // exactly equal text matches, not one that merely contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Returns null when nothing matches; callers either wait until the result is non-null or
        // call performClick on it at once, which would throw on null.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the screen lay out its last changes, then renders it. */
    private static void show(android.app.Activity activity, String name) throws Exception {
        // Runs the main looper's work due within 100 ms of fake time so posted layout changes
        // reach the views before render captures them under name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        render(activity, name);
    }

    /** Scrolls the list to its last row until the footer says the last page has come. */
    private static void scrollToEnd(RecyclerView list) {
        waitFor(() -> {
            // Aims at the last adapter position on every round; when a page arrives the count
            // grows, so the next round scrolls further, and the loop ends only when the list's
            // texts include the end-of-list footer.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            // A second of fake time lets the smooth scroll and the page request's callbacks run on
            // the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return textsIn(list).contains("没有更多了");
        });
    }

    @Test
    public void directoryFiltersByTagPagesToTheEndAndRefreshes() throws Exception {
        // Four users with three groups each put 12 groups into class "4", the class the "旅行" tag
        // shows below.
        for (int u = 0; u < 4; u++) {
            String token = tokenOf(newUser(), PASSWORD);
            for (int i = 0; i < 3; i++) {
                createGroup(token, "4", "旅行团" + u + i, 0);
            }
        }
        logIn(newUser(), PASSWORD);
        LyGroupActivity screen = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        show(screen, "group_directory");

        // The tag views fill in after data loads, so the test waits for "兴趣" before clicking it;
        // that class has no groups here, so the loading layout shows its empty-state text instead
        // of rows.
        waitFor(() -> viewWithText(screen.findViewById(R.id.root_tag_list_layout), "兴趣") != null);
        viewWithText(screen.findViewById(R.id.root_tag_list_layout), "兴趣").performClick();
        waitFor(() -> textsIn(screen.findViewById(R.id.loading_layout)).contains("暂时无群组信息"));

        viewWithText(screen.findViewById(R.id.root_tag_list_layout), "旅行").performClick();
        // After switching to "旅行" the first load holds 11 items; the class has at least the 12
        // groups made above, so the rest can only arrive by paging.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(textsIn(list).contains("旅行团"));
        scrollToEnd(list);
        int inClass = countInClass("4");
        // Once paging has finished the list holds every group in class "4" plus one more row; with
        // only this test's 12 groups that is 13.
        assertEquals(inClass + 1, list.getAdapter().getItemCount());

        // A group made after the list loaded shows only after a refresh; scrolling back to the top
        // first lets the pull-down reach the refresh layout.
        createGroup(tokenOf(newUser(), PASSWORD), "4", "新旅行团", 0);
        list.scrollToPosition(0);
        idle();
        pullDown(screen.findViewById(R.id.pull_refresh_layout));
        // The newest group comes first, and the refresh replaces the paged list with a first page
        // of 11 items again.
        waitFor(() -> textsIn(list).startsWith("新旅行团"));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** The directory row that shows this group name. */
    private static View row(RecyclerView list, String name) {
        View text = viewWithText(list, name);
        // Relies on the name's TextView sitting two levels below the row view; returns null while
        // the group is not in the list.
        return text == null ? null : (View) text.getParent().getParent();
    }

    private static void clickInLatestDialog(int id) {
        // Runs pending main-looper work after the click so its effect is visible to the next
        // check.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void joinFromRowAppliesAdmitsOrAsksToRecharge() throws Exception {
        // The owner's token serves only API calls; the app is logged in as a second, fresh user
        // who belongs to neither group.
        String owner = tokenOf(newUser(), PASSWORD);
        String stamp = String.valueOf(System.nanoTime() % 100000);
        createGroup(owner, "1", "自由群" + stamp, 0);
        String paidId = createGroup(owner, "1", "门票群" + stamp, 20);
        String tel = newUser();
        logIn(tel, PASSWORD);
        Data.User user = server.data.userByTel(tel);
        LyGroupActivity screen = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_view);
        waitFor(() -> row(list, "门票群" + stamp) != null);

        // Confirming the free group's dialog turns the row to "已申请", not "已加入", as that group
        // admits after a review.
        row(list, "自由群" + stamp).findViewById(R.id.join_btn).performClick();
        idle();
        assertTrue(dialogText().contains("免费，审核后进群"));
        clickInLatestDialog(R.id.enter_group_btn);
        waitFor(() -> textsIn(row(list, "自由群" + stamp)).contains("已申请"));

        row(list, "门票群" + stamp).findViewById(R.id.join_btn).performClick();
        idle();
        // The test expects a new user's balance to fall short of 20, so confirming leads to the
        // top-up question, whose confirm button starts RechargeCenterActivity.
        assertTrue(dialogText().contains("进群需支付20张门票"));
        clickInLatestDialog(R.id.enter_group_btn);
        waitFor(() -> dialogText().contains("您的账户余额不足，是否充值?"));
        clickInLatestDialog(R.id.com_dialog_confirm);
        assertEquals(RechargeCenterActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The balance is set on the server's user object: 50 coins pay the 20 tickets and leave
        // 30, and the user's aiaiNum lands in the group's members.
        user.coins = 50;
        row(list, "门票群" + stamp).findViewById(R.id.join_btn).performClick();
        idle();
        clickInLatestDialog(R.id.enter_group_btn);
        waitFor(() -> textsIn(row(list, "门票群" + stamp)).contains("已加入"));
        assertEquals(30, user.coins);
        assertTrue(server.data.group(paidId).members.contains(user.aiaiNum));
        // A member's tap on the group opens its chat.
        row(list, "门票群" + stamp).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchTakesTheEmptyPathOrListsMatchesThatOpenTheGroup() throws Exception {
        // The stamp keeps the name unique, so the query below matches only this group.
        String stamp = String.valueOf(System.nanoTime() % 100000);
        String id = createGroup(tokenOf(newUser(), PASSWORD), "2", "同城搜索" + stamp, 0);
        logIn(newUser(), PASSWORD);
        LyGroupActivity directory = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        click(directory, R.id.search_layout);
        LySearchGroupActivity search = launch(nextStarted());
        // With an empty box the search does not run; a dialog asks for input instead.
        click(search, R.id.title_bar_menu_txt);
        assertTrue(dialogText().contains("请输入搜索内容"));

        // The query is only the tail of the group's name, so a match on part of a name is enough.
        type(search, R.id.content_edit, "搜索" + stamp);
        click(search, R.id.title_bar_menu_txt);
        RecyclerView list = search.findViewById(R.id.list_view);
        waitFor(() -> row(list, "同城搜索" + stamp) != null);
        show(search, "group_search");
        row(list, "同城搜索" + stamp).performClick();
        LyGroupInfoActivity page = launch(nextStarted());
        waitFor(() -> visible(page, R.id.action_btn));
        // The page opened from a result carries the id the API returned when the group was made.
        assertEquals(id, page.getGroupId());
        assertTrue(textsIn(page.findViewById(R.id.name_item)).contains("同城搜索" + stamp));

        // The same search screen is reused; a query with no match ends in the loading layout's
        // not-found text.
        type(search, R.id.content_edit, "无此群" + stamp);
        click(search, R.id.title_bar_menu_txt);
        waitFor(() -> textsIn(search.findViewById(R.id.loading_layout)).contains("没有找到相关群组"));
    }

    /** Opens the directory's row of this group: a member's row opens the chat, whose title bar opens the page. */
    private LyGroupInfoActivity openFromDirectory(LyGroupActivity directory, String name) throws Exception {
        RecyclerView list = directory.findViewById(R.id.list_view);
        waitFor(() -> row(list, name) != null);
        row(list, name).performClick();
        android.content.Intent next = nextStarted();
        // A non-member's row opens the group page directly, so the hop through the chat happens
        // only when the row started ChatActivity.
        if (ChatActivity.class.getName().equals(next.getComponent().getClassName())) {
            ChatActivity chat = launch(next);
            // The chat's right title-bar button must be the one labelled for the group page before
            // it is clicked.
            assertEquals("群资料", chat.getTitleBar().getRightText().getText().toString());
            click(chat, R.id.title_bar_right);
            next = nextStarted();
        }
        LyGroupInfoActivity page = launch(next);
        // The action button shows only once the page has loaded the group, so the title check
        // after it compares against loaded data.
        waitFor(() -> visible(page, R.id.action_btn));
        assertEquals(name, page.groupInfo.title);
        return page;
    }

    private static void clickAndWait(LyGroupInfoActivity page, String nextAction) {
        // Used where the action runs without a dialog; the wait ends when the button's label has
        // become nextAction.
        click(page, R.id.action_btn);
        waitFor(() -> text(page, R.id.action_btn).equals(nextAction));
    }

    @Test
    public void groupPageButtonJoinsCancelsQuitsOrDisbands() throws Exception {
        String ownerTel = newUser();
        String owner = tokenOf(ownerTel, PASSWORD);
        String stamp = String.valueOf(System.nanoTime() % 100000);
        String paidId = createGroup(owner, "1", "付费页" + stamp, 20);
        String freeId = createGroup(owner, "1", "免费页" + stamp, 0);
        String tel = newUser();
        logIn(tel, PASSWORD);
        Data.User user = server.data.userByTel(tel);
        // Exactly the paid group's price, so joining it leaves 0 coins.
        user.coins = 20;
        LyGroupActivity directory = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        RecyclerView list = directory.findViewById(R.id.list_view);

        LyGroupInfoActivity paid = openFromDirectory(directory, "付费页" + stamp);
        assertEquals("加入群组", text(paid, R.id.action_btn));
        // The chat button is hidden for a non-member; after joining it is clicked to check it
        // starts ChatActivity.
        assertFalse(visible(paid, R.id.chat_btn));
        click(paid, R.id.action_btn);
        assertTrue(dialogText().contains("进群需支付20张门票"));
        clickInLatestDialog(R.id.enter_group_btn);
        waitFor(() -> text(paid, R.id.action_btn).equals("退出群组"));
        assertEquals(0, user.coins);
        click(paid, R.id.chat_btn);
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The directory row follows the join, and from now on opening it goes through the chat.
        waitFor(() -> textsIn(row(list, "付费页" + stamp)).contains("已加入"));
        LyGroupInfoActivity joined = openFromDirectory(directory, "付费页" + stamp);
        assertEquals("退出群组", text(joined, R.id.action_btn));
        // For a member the button quits; its label returns to "加入群组" and the server drops the user
        // from the members.
        clickAndWait(joined, "加入群组");
        assertFalse(server.data.group(paidId).members.contains(user.aiaiNum));

        LyGroupInfoActivity free = openFromDirectory(directory, "免费页" + stamp);
        click(free, R.id.action_btn);
        assertTrue(dialogText().contains("免费，审核后进群"));
        clickInLatestDialog(R.id.enter_group_btn);
        // For the free group the confirmed request shows as an application; the same button then
        // cancels it.
        waitFor(() -> text(free, R.id.action_btn).equals("取消申请"));
        waitFor(() -> textsIn(row(list, "免费页" + stamp)).contains("已申请"));
        clickAndWait(free, "加入群组");
        waitFor(() -> textsIn(row(list, "免费页" + stamp)).contains("加入"));

        // Logging in as the owner and building a new directory gives the owner's view, where the
        // page's button disbands the group.
        logIn(ownerTel, PASSWORD);
        LyGroupActivity ownDirectory = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        LyGroupInfoActivity own = openFromDirectory(ownDirectory, "免费页" + stamp);
        assertEquals("解散群组", text(own, R.id.action_btn));
        // No dialog is answered: the test waits directly for the server to drop the group.
        click(own, R.id.action_btn);
        waitFor(() -> server.data.group(freeId) == null);
        RecyclerView ownList = ownDirectory.findViewById(R.id.list_view);
        // The owner's directory loses the disbanded group but keeps the paid one.
        waitFor(() -> row(ownList, "免费页" + stamp) == null && row(ownList, "付费页" + stamp) != null);
        // The page closes after a delay, so two seconds of fake time pass before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(own.isFinishing());
    }

    /** A JPEG picture in the app's cache folder, as the album or the camera would hand it back. */
    private static android.net.Uri picture(String name, int color) throws Exception {
        // Writes a 300×300 bitmap of one colour as a JPEG of quality 90; a second call with the
        // same name overwrites the file.
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return android.net.Uri.fromFile(file);
    }

    private static android.content.Intent albumResult(android.net.Uri uri) {
        // The result an album hands back: a "uris" extra holding a one-element ArrayList.
        return new android.content.Intent().putParcelableArrayListExtra("uris",
                new java.util.ArrayList<>(java.util.Collections.singletonList(uri)));
    }

    @Test
    public void createGroupChecksItsFormUploadsTheAvatarAndShowsInTheDirectory() throws Exception {
        String full = newUser();
        String fullToken = tokenOf(full, PASSWORD);
        // Three groups reach the per-user limit the refusal dialog names, so this user's create
        // button shows the dialog and nextStarted stays null.
        for (int i = 0; i < 3; i++) {
            createGroup(fullToken, "1", "已建" + i, 0);
        }
        logIn(full, PASSWORD);
        LyGroupActivity refused = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        click(refused, R.id.title_bar_menu_txt);
        waitFor(() -> dialogText().contains("每人最多创建3个群组"));
        assertEquals(null, nextStarted());

        String tel = newUser();
        logIn(tel, PASSWORD);
        // Storage permissions are granted first so the album choice below goes ahead without a
        // permission request.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LyGroupActivity directory = Robolectric.buildActivity(LyGroupActivity.class).setup().get();
        click(directory, R.id.title_bar_menu_txt);
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LyGroupTagActivity classes = launch(nextStarted());
        // Next without a class asks for one; choosing "旅行" yields class "4", as the server check
        // below confirms.
        click(classes, R.id.next_step_btn);
        assertTrue(dialogText().contains("请选择群分类"));
        waitFor(() -> viewWithText(classes.findViewById(R.id.tag_selector), "旅行") != null);
        viewWithText(classes.findViewById(R.id.tag_selector), "旅行").performClick();
        click(classes, R.id.next_step_btn);
        PerfectGroupInfoActivity form = launch(nextStarted());

        // The form checks avatar, then name, then description; each step below fills one field and
        // expects the next prompt.
        click(form, R.id.create_group_btn);
        assertTrue(dialogText().contains("请选择群头像"));
        click(form, R.id.upload_img);
        clickInLatestDialog(R.id.choose_album_txt);
        android.content.Intent album = nextStarted();
        // Hands the album's result straight to the form, with a blue 300×300 picture as the chosen
        // uri.
        shadowOf(form).receiveResult(album, android.app.Activity.RESULT_OK, albumResult(picture("avatar", 0xFF2E86DE)));
        click(form, R.id.create_group_btn);
        assertTrue(dialogText().contains("请输入群名称"));
        String name = "新建群" + System.nanoTime() % 100000;
        ((TextView) form.findViewById(R.id.nick_name_input_layout).findViewById(R.id.input_edit_text)).setText(name);
        click(form, R.id.create_group_btn);
        assertTrue(dialogText().contains("请输入群介绍"));
        ((TextView) form.findViewById(R.id.nick_group_desc_input_layout).findViewById(R.id.input_edit_text)).setText("周末一起出游");
        // The slider is the price layout's first child; at progress 100 the tip reads 20 tickets
        // and the group is stored with tickets 20.
        android.widget.SeekBar slider = (android.widget.SeekBar) ((android.view.ViewGroup) form.findViewById(R.id.ticket_price_set_layout)).getChildAt(0);
        slider.setProgress(100);
        assertEquals("进群需支付20张门票", text(form, R.id.ticket_tip_txt));
        show(form, "group_create");
        click(form, R.id.create_group_btn);
        waitFor(() -> dialogText().contains("操作成功"));
        // The form closes after a delay, so two seconds of fake time pass before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(form.isFinishing());

        Data.Group created = null;
        // Finds the group by its stamped name; if none matched, created stays null and the next
        // line throws.
        for (Data.Group g : server.data.groups) {
            if (g.name.equals(name)) created = g;
        }
        assertEquals("4", created.classId);
        assertEquals(20, created.tickets);
        assertEquals("周末一起出游", created.description);
        // The stored avatar name ends with its size as _<width>x<height>.jpg.
        assertTrue(created.pics.get(0).matches(".*_\\d+x\\d+\\.jpg"));
        RecyclerView list = directory.findViewById(R.id.list_view);
        // The new group appears in the directory that started the flow; the "旅行" filter keeps it
        // but hides the "已建" groups of class "1".
        waitFor(() -> row(list, name) != null);
        viewWithText(directory.findViewById(R.id.root_tag_list_layout), "旅行").performClick();
        waitFor(() -> row(list, name) != null && !textsIn(list).contains("已建"));
    }

    @Test
    public void cameraAvatarSurvivesARecreatedGroupForm() throws Exception {
        logIn(newUser(), PASSWORD);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller built from the routed intent lets the test recreate the form later.
        com.lanririo.guimi.util.ARoutUtil.navigate("/ly/perfect_group_info", java.util.Collections.singletonMap("groupTagId", "4"));
        org.robolectric.android.controller.ActivityController<PerfectGroupInfoActivity> form =
                Robolectric.buildActivity(PerfectGroupInfoActivity.class, nextStarted()).setup();
        click(form.get(), R.id.upload_img);
        clickInLatestDialog(R.id.take_photo_txt);
        // The capture intent's EXTRA_OUTPUT is where a camera would write; the test writes a
        // 300×300 JPEG there itself.
        android.content.Intent capture = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        try (java.io.OutputStream out = form.get().getContentResolver().openOutputStream(
                capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(300, 300));
        }
        // Recreated (a rotation) while the camera is open; the camera hands back OK.
        form.recreate();
        // The recreated instance gets the result, so it must still know where the photo was
        // written.
        shadowOf(form.get()).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        idle();
        assertFalse(dialogText().contains("拍照错误"));
        // A form without an avatar asks for one first, so the name prompt shows the camera photo
        // was accepted.
        click(form.get(), R.id.create_group_btn);
        assertTrue(dialogText().contains("请输入群名称"));
    }

    @Test
    public void ownerEditsPhotosClassNameAndDescription() throws Exception {
        String tel = newUser();
        String stamp = String.valueOf(System.nanoTime() % 100000);
        String id = createGroup(tokenOf(tel, PASSWORD), "1", "编辑群" + stamp, 0);
        logIn(tel, PASSWORD);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LyGroupInfoActivity page = openFromDirectory(Robolectric.buildActivity(LyGroupActivity.class).setup().get(), "编辑群" + stamp);
        // The server's group object, read after each edit below.
        Data.Group group = server.data.group(id);

        click(page, R.id.avatar_item);
        LyModifyGroupHeaderActivity photos = launch(nextStarted());
        android.widget.GridView grid = photos.findViewById(R.id.head_grid_view);
        // The grid's second cell is built and clicked; the album choice there leads to a crop
        // screen.
        grid.getAdapter().getView(1, null, grid).performClick();
        clickInLatestDialog(R.id.change_head_album);
        shadowOf(photos).receiveResult(nextStarted(), android.app.Activity.RESULT_OK, albumResult(picture("photo", 0xFF10AC84)));
        android.content.Intent crop = nextStarted();
        // The test fills the crop's output uri with a same-coloured picture and returns that uri
        // as EXTRA_OUTPUT.
        android.net.Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = photos.getContentResolver().openOutputStream(cropped)) {
            java.nio.file.Files.copy(new java.io.File(picture("cropped", 0xFF10AC84).getPath()).toPath(), out);
        }
        shadowOf(photos).receiveResult(crop, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cropped));
        click(photos, R.id.title_bar_right);
        // After saving, the server group has two pics, with the API's original picture still
        // first, and the page's groupInfo follows.
        waitFor(() -> group.pics.size() == 2);
        waitFor(() -> page.groupInfo.groupPics.length == 2);
        assertEquals(server.fileUrl("none.jpg"), group.pics.get(0));

        click(page, R.id.class_item);
        LyModifyGroupSortActivity sort = launch(nextStarted());
        waitFor(() -> viewWithText(sort.findViewById(R.id.tag_selector), "同城") != null);
        // Choosing "同城" moves the group to class "2" and updates the page's tags; the sort screen
        // closes after a delay.
        viewWithText(sort.findViewById(R.id.tag_selector), "同城").performClick();
        click(sort, R.id.title_bar_menu_txt);
        waitFor(() -> textsIn(page.findViewById(R.id.tags_view)).contains("同城"));
        assertEquals("2", group.classId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sort.isFinishing());

        click(page, R.id.name_item);
        // Name and description use the same activity class opened from different items, each with
        // its own edit field.
        LyGroupProfileModifyActivity name = launch(nextStarted());
        type(name, R.id.name_edit_txt, "改名群" + stamp);
        click(name, R.id.title_bar_right);
        waitFor(() -> textsIn(page.findViewById(R.id.name_item)).contains("改名群" + stamp));

        click(page, R.id.desc_item);
        LyGroupProfileModifyActivity desc = launch(nextStarted());
        type(desc, R.id.desc_edit_txt, "每周六徒步");
        click(desc, R.id.title_bar_right);
        waitFor(() -> textsIn(page.findViewById(R.id.desc_item)).contains("每周六徒步"));
        // The rename reached the server too, not only the page.
        assertEquals("改名群" + stamp, group.name);
        show(page, "group_page");
    }
}
