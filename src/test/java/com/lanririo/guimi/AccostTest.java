/*
 * Drives the main screen's accost tab under Robolectric against the stub server held by
 * AppTestSupport. Each test registers accounts through the server's API or edits its Data
 * directly, logs a user in, builds MainActivity, then reads and clicks views. The helpers find
 * fragments by index paths, collect texts by walking the view tree, click the nearest clickable
 * ancestor and let the main looper run. Checks that depend on requests wait with waitFor instead
 * of asserting at once. Counts that depend on how many users the stub holds are computed from its
 * data, not fixed.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanririo.guimi.event.CancelFollowEvent;
import com.lanririo.guimi.ui.MainActivity;
import com.lanririo.guimi.ui.fragments.AccostFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stub.server.Data;

/**
 * Fixes the screen at 360 by 640 dp at xhdpi and uses native graphics, so layout and the number of
 * cards attached at once stay the same between runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccostTest extends AppTestSupport {

    /** A user of this partner type whose ID photo, posted through the API, passed the backend's review (a test's own call). */
    private Data.User userWithIdPhoto(int partner, String nick) throws Exception {
        // Registers a fresh number, sets the nickname and a gender equal to the partner type,
        // uploads one 60 by 80 JPEG and submits the first URL the upload returns as the ID photo.
        String tel = newPhone();
        registerAccount(tel, "secret1", partner);
        String token = tokenOf(tel, "secret1");
        call("api/v1/user/completeaccountinfo", "data", new JSONObject().put("access_token", token)
                .put("nickName", nick).put("gender", partner).toString());
        String src = upload("api/v1/feeds/upload", "new_0", jpeg(60, 80), "access_token", token, "keys", "new_0")
                .getJSONArray("result").getString(0);
        call("api/v1/idphoto/check", "access_token", token, "src", src);
        Data.User u = server.data.userByTel(tel);
        // Sets status 2 straight in the stub's data rather than relying on the check's outcome;
        // idPhotoUsers counts only users at 2.
        u.idPhotoStatus = 2;
        return u;
    }

    /** The number of other users of this partner type the ID-photo lists can show. */
    private int idPhotoUsers(int partner, Data.User viewer) {
        int n = 0;
        // Counts over every user the stub holds, so users made by earlier calls on the same data
        // count too; the viewer is excluded by reference, not by number.
        for (Data.User u : server.data.users.values()) {
            if (u != viewer && u.gender == partner && u.idPhotoStatus == 2) n++;
        }
        return n;
    }

    private MainActivity openMain(int partner) throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", partner);
        loginAs(tel);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The child fragment at these indices below the main screen's current tab. */
    private static Fragment page(MainActivity main, int... path) {
        // Starts from the activity manager's first fragment and descends one child manager per
        // index: page(main, 0, 1) is the second child of the first child, and with no indices the
        // top fragment itself comes back. Indices follow the order the managers hold, so a change
        // in how fragments are added changes the path.
        Fragment f = main.getSupportFragmentManager().getFragments().get(0);
        for (int i : path) {
            f = f.getChildFragmentManager().getFragments().get(i);
        }
        return f;
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // Walks depth first and keeps each matching TextView's text in tree order; a RecyclerView
        // holds only its attached cards as children, so cards scrolled out of sight are not found.
        if (root.getId() == id && root instanceof TextView) found.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The view below root that shows this text, or null. */
    private static View findText(View root, String text) {
        // Exact whole-text match; the first match in depth-first order wins, so repeated text
        // finds the earlier view.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view showing this text (or its nearest clickable parent). */
    private static void tapText(View root, String text) {
        // When no view shows the text, v is null and the next line throws, so the test fails at
        // the missing text.
        View v = findText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The climb reaches the first clickable ancestor, so a listener set on a card rather than
        // on its text still fires.
        v.performClick();
        idle();
    }

    private static View latestDialog() {
        // getLatestDialog gives the most recently shown dialog, so this is the newest one even
        // while an older one is open.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void selectTab(MainActivity main, int index) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.accost_tab)).getChildAt(0)).getChildAt(index).performClick();
        settle();
    }

    /** Lets animations (page changes, scrolls) run to their end. */
    private static void settle() {
        // Advances the paused main looper's clock by two seconds and runs every task due in that
        // span, long enough for the page and scroll animations used here.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Pulls the list down as a finger would, far enough to refresh. */
    private static void pull(View layout) {
        int[] at = new int[2];
        layout.getLocationOnScreen(at);
        // Touches 20 px below the layout's top at its horizontal centre, moves down 60 px every 16
        // ms ten times (600 px over 160 ms), and lifts at 200 ms, 600 px below the start.
        float x = at[0] + layout.getWidth() / 2f;
        float y = at[1] + 20;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + 600, 0));
        settle();
    }

    @Test
    public void accostTabShowsIdPhotosPagedWithTabsAndEvents() throws Exception {
        // One user named first plus 15 more, all of partner type 1: sixteen in all, one more than
        // the first page's 15 cards.
        Data.User first = userWithIdPhoto(1, "甲" + newPhone());
        for (int i = 0; i < 15; i++) userWithIdPhoto(1, "乙" + i);
        MainActivity main = openMain(4);
        Data.User viewer = server.data.userByTel(AccountHandler.getInstance().getLoginUser().getUserName());
        // Counted from the stub so the second-page check holds when the stub holds more type-1
        // users than the sixteen made here.
        int total = idPhotoUsers(1, viewer);
        RecyclerView list = page(main, 0, 0).getView().findViewById(R.id.scroll);
        // The first page: 15 cards plus two further items.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 15 + 1);
        render(main, "accost");
        assertTrue(texts(list, R.id.id_photo_name_txt).contains(first.nickName));
        // Load more at the end of the list, then a re-tap of the selected 搭讪 tab scrolls back to the top.
        list.scrollBy(0, 100000);
        // Scrolling to the end loads the next page; at most 30 cards show after two pages, so with
        // 16 users the count is 1 + 16 + 1 = 18.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + Math.min(total, 30) + 1);
        // The first card is now out of sight and detached, so its name is not found.
        assertFalse(texts(list, R.id.id_photo_name_txt).contains(first.nickName));
        click(main, R.id.ds_layout);
        assertTrue(texts(list, R.id.id_photo_name_txt).contains(first.nickName));
        // A follow event updates that user's card.
        EventBus.getDefault().post(new CancelFollowEvent(first.aiaiNum, false));
        idle();
        View card = (View) findText(list, first.nickName).getParent();
        // The event names the user by aiaiNum; the card that directly holds that user's name view
        // shows the new follow count.
        assertEquals("1", texts(card, R.id.id_photo_follow_num_txt).get(0));
        // The tabs and the title bar.
        assertTrue(visible(main, R.id.upload_img));
        assertFalse(visible(main, R.id.location_txt));
        selectTab(main, 2);
        assertEquals("0_2", AccostFragment.scrollTopState);
        assertFalse(visible(main, R.id.upload_img));
        assertTrue(visible(main, R.id.location_txt));
        // The other bottom tabs open without crashing; back on the accost tab.
        com.lanririo.guimi.ui.sm.widget.SmNavigationView nav = main.findViewById(R.id.navigation_view);
        // Visits tabs 1 to 4 and ends on 0, so the check after the loop is on the accost tab
        // again.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            nav.setSelectedPosition(i);
            idle();
        }
        assertTrue(page(main).isVisible());
    }

    @Test
    public void emptyListFailedRequestAndRecommendedGroups() throws Exception {
        // Another account creates a group with tickets "0"; it is not recommended yet, so the
        // viewer's strip starts hidden.
        String ownerTel = newPhone();
        registerAccount(ownerTel, "secret1", 4);
        call("api/v1/group/create", "data", new JSONObject().put("access_token", tokenOf(ownerTel, "secret1"))
                .put("group_name", "单身俱乐部").put("group_description", "周末聚会").put("class_id", "1")
                .put("group_pic1", server.fileUrl("g.jpg")).put("tickets", "0").toString());
        MainActivity main = openMain(2);
        String tel = AccountHandler.getInstance().getLoginUser().getUserName();
        selectTab(main, 1);
        View single = page(main, 1, 0).getView();
        View groups = single.findViewById(R.id.recommend_group_layout);
        // The list is empty, so the empty message shows, and with no recommended group the strip
        // is gone.
        waitFor(() -> single.findViewById(R.id.loading_msg).isShown() && groups.getVisibility() == View.GONE);
        // Once the group is recommended, a created-group event reloads the strip and it shows again.
        server.data.groups.get(server.data.groups.size() - 1).recommended = true;
        EventBus.getDefault().post(new com.lanririo.guimi.event.sm.CreateGroupSuccessfulEvent());
        waitFor(() -> groups.isShown() && findText(single, "单身俱乐部") != null);
        assertEquals(main.getString(R.string.id_photo_no_data), ((TextView) single.findViewById(R.id.loading_msg)).getText().toString());
        // A tap on a recommended group opens the group's page with the group.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/ly/group_info",
                com.alibaba.android.arouter.facade.model.RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY,
                        android.app.Activity.class, "/ly/group_info", "ly", null, -1, Integer.MIN_VALUE)));
        // The route for "/ly/group_info" registered above points to a plain Activity so the tap
        // resolves to a class the test can name; the started intent carries the group as the
        // parcelable "groupInfo".
        tapText(single, "单身俱乐部");
        android.content.Intent opened = nextStarted();
        assertEquals(android.app.Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("单身俱乐部", ((com.lanririo.guimi.vo.GroupInfo) opened.getParcelableExtra("groupInfo")).title);
        // A refresh that fails shows the server's message; a tap retries.
        Data.User viewer = server.data.userByTel(tel);
        // Drops every token that maps to the viewer, so the next request is refused and the
        // message the server returns shows.
        server.data.tokens.values().removeIf(u -> u == viewer);
        pull(single.findViewById(R.id.pull_refresh_layout));
        waitFor(() -> "登录已失效，请重新登录".equals(((TextView) single.findViewById(R.id.loading_msg)).getText().toString()));
        // A fresh login before the tap lets the retried request pass, and the empty message
        // returns.
        loginAs(tel);
        single.findViewById(R.id.loading_layout).performClick();
        waitFor(() -> main.getString(R.string.id_photo_no_data).equals(((TextView) single.findViewById(R.id.loading_msg)).getText().toString()));
    }

    @Test
    public void recreatedAccostTabKeepsItsPagesKinds() throws Exception {
        registerAccount(newPhone(), "secret1", 3);
        String tel = newPhone();
        registerAccount(tel, "secret1", 2);
        loginAs(tel);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the activity and builds a new one from its saved state, so get() is
        // read after it; a reference taken before would be the destroyed activity.
        screen.recreate();
        MainActivity main = screen.get();
        settle();
        // The restored tab at index 1 must still label its partner type as it did before the
        // recreation.
        assertEquals("单男", texts(page(main, 1).getView(), R.id.left_tag_txt).get(0));
        RecyclerView online = page(main, 2, 1).getView().findViewById(R.id.list_view);
        waitFor(() -> texts(online, R.id.right_txt).contains("在线"));
    }

    @Test
    public void nearbyAndOnlineUsersOpenProfilesAndFilterForVip() throws Exception {
        // Sixteen type-3 users, one more than a page of 15, so scrolling can load a second page.
        for (int i = 0; i < 16; i++) registerAccount(newPhone(), "secret1", 3);
        // The short sleeps keep the VIP account's creation apart in time from the users before it
        // and the viewer after it.
        Thread.sleep(5);
        String vipTel = newPhone();
        registerAccount(vipTel, "secret1", 1);
        call("api/v1/user/completeaccountinfo", "data", new JSONObject().put("access_token", tokenOf(vipTel, "secret1"))
                .put("nickName", "丁会员").put("gender", 1).toString());
        server.data.userByTel(vipTel).vipType = 1;
        Thread.sleep(5);
        MainActivity main = openMain(2);
        String tel = AccountHandler.getInstance().getLoginUser().getUserName();
        selectTab(main, 2);
        View nearby = page(main, 2, 0).getView();
        RecyclerView list = nearby.findViewById(R.id.list_view);
        waitFor(() -> texts(list, R.id.name_txt).size() > 0);
        render(main, "accost_nearby");
        assertEquals("丁会员", texts(list, R.id.name_txt).get(0));
        // The first page's count; loading more must raise it.
        int firstPage = list.getAdapter().getItemCount();
        list.smoothScrollBy(0, 100000);
        settle();
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        // A card opens that user's profile.
        list.scrollToPosition(0);
        idle();
        tapText(list, "丁会员");
        android.content.Intent profile = nextStarted();
        // The profile opens with the user's aiaiNum as its "uid" extra.
        assertEquals(server.data.userByTel(vipTel).aiaiNum, profile.getStringExtra("uid"));
        launch(profile);
        // The online tag: the title bar hides both.
        View online = page(main, 2, 1).getView();
        page(main, 2).getView().findViewById(R.id.right_tag_txt).performClick();
        settle();
        assertFalse(visible(main, R.id.location_txt));
        assertFalse(visible(main, R.id.upload_img));
        RecyclerView onlineList = online.findViewById(R.id.list_view);
        waitFor(() -> texts(onlineList, R.id.right_txt).contains("在线"));
        // The filter: a non-VIP user gets the VIP dialog, a VIP the filtered list.
        click(main, R.id.filter_img);
        tapText(latestDialog(), "夫妻");
        latestDialog().findViewById(R.id.confirm_layout).performClick();
        idle();
        // Without VIP, confirming the filter opens a dialog showing "会员专属" instead of filtering.
        assertTrue(findText(latestDialog(), "会员专属") != null);
        server.data.userByTel(tel).vipType = 1;
        // Logs in again after the stub change so the account the app holds carries the VIP type.
        loginAs(tel);
        click(main, R.id.filter_img);
        View filter = latestDialog();
        renderDialog(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "accost_filter");
        tapText(filter, "夫妻");
        // The option and the switch together narrow the list to VIP users of partner type 1, which
        // is what the count below matches.
        filter.findViewById(R.id.swicth_layout).performClick();
        filter.findViewById(R.id.confirm_layout).performClick();
        int vips = 0;
        for (Data.User u : server.data.users.values()) {
            if (u.gender == 1 && u.vipType == 1 && !u.tel.equals(tel)) vips++;
        }
        // Capped at one page of 15; when this test's VIP user is the only VIP of type 1 in the
        // stub, expected is 1.
        int expected = Math.min(vips, 15);
        waitFor(() -> texts(onlineList, R.id.name_txt).size() == expected);
        assertEquals("丁会员", texts(onlineList, R.id.name_txt).get(0));
    }

    /**
     * Picks a sort option as a VIP until the grid's first card is this user's: the grid drops a pick
     * made while a request of its own is running, and a user picks again.
     */
    private static void sortBy(MainActivity main, RecyclerView list, String option, String first) throws Exception {
        // Up to 5 picks, each followed by up to 100 waits of 20 ms with the looper idled, about 2
        // seconds; both loops stop as soon as the first card's name is the expected one.
        for (int i = 0; i < 5 && !first.equals(texts(list, R.id.id_photo_name_txt).get(0)); i++) {
            click(main, R.id.filter_img);
            tapText(latestDialog(), option);
            for (int j = 0; j < 100 && !first.equals(texts(list, R.id.id_photo_name_txt).get(0)); j++) {
                Thread.sleep(20);
                idle();
            }
        }
        assertEquals(first, texts(list, R.id.id_photo_name_txt).get(0));
    }

    @Test
    public void accostTabKeepsItsGridsAndTagsAfterTheScreenIsRecreated() throws Exception {
        Data.User shown = userWithIdPhoto(2, "庚" + newPhone());
        String tel = newPhone();
        registerAccount(tel, "secret1", 3);
        loginAs(tel);
        // Built, set up and recreated in one chain, so every fragment below comes from restored
        // state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // A restored grid still lists its own partner type.
        page(main, 0).getView().findViewById(R.id.right_tag_txt).performClick();
        settle();
        // The second grid under the first tab, which must still list type-2 users such as the one
        // made above.
        RecyclerView list = page(main, 0, 1).getView().findViewById(R.id.scroll);
        waitFor(() -> texts(list, R.id.id_photo_name_txt).contains(shown.nickName));
        // The restored nearby tab's online tag still hides the location.
        selectTab(main, 2);
        assertTrue(visible(main, R.id.location_txt));
        page(main, 2).getView().findViewById(R.id.right_tag_txt).performClick();
        settle();
        assertFalse(visible(main, R.id.location_txt));
    }

    @Test
    public void sortListNeedsVipThenSortsIdPhotos() throws Exception {
        // Two type-2 users; the second registers later, so it leads the registration sort.
        Data.User updated = userWithIdPhoto(2, "戊" + newPhone());
        Data.User newest = userWithIdPhoto(2, "己" + newPhone());
        String token = tokenOf(updated.tel, "secret1");
        String src = upload("api/v1/feeds/upload", "new_0", jpeg(80, 60), "access_token", token, "keys", "new_0")
                .getJSONArray("result").getString(0);
        // A second photo from a user whose first photo has passed; the check's reply carries
        // photo_status 4, and the stub is then set to 5 directly.
        assertEquals(4, call("api/v1/idphoto/check", "access_token", token, "src", src).getJSONObject("result").getInt("photo_status"));
        updated.idPhotoStatus = 5;
        MainActivity main = openMain(3);
        String tel = AccountHandler.getInstance().getLoginUser().getUserName();
        page(main, 0).getView().findViewById(R.id.right_tag_txt).performClick();
        settle();
        RecyclerView list = page(main, 0, 1).getView().findViewById(R.id.scroll);
        waitFor(() -> texts(list, R.id.id_photo_name_txt).size() > 0);
        click(main, R.id.filter_img);
        tapText(latestDialog(), "最近更新");
        // Before VIP, the sort choice opens the dialog showing "会员专属".
        assertTrue(findText(latestDialog(), "会员专属") != null);
        server.data.userByTel(tel).vipType = 1;
        loginAs(tel);
        // Each sort must bring a different user first: newest, then updated, then newest again,
        // which shows the pick changes the order rather than the grid keeping its last result.
        sortBy(main, list, "最近注册", newest.nickName);
        sortBy(main, list, "最近更新", updated.nickName);
        sortBy(main, list, "最近注册", newest.nickName);
        // A request with a user's access token marks that user active.
        call("api/v1/user/accountinfo", "access_token", token);
        sortBy(main, list, "最近活跃", updated.nickName);
    }
}
