/*
 * Drives the undercover game dialogs and the upgrade dialog on a bare Activity, moving the main
 * looper's clock forward to check when each dialog closes itself. The test instance subscribes on
 * EventBus and counts UndercoverStartVoteEvent posts in `votes`; only the first test registers it,
 * and it unregisters in finally. The local render measures a dialog's window at 720px wide (360dp
 * at density 2.0) with free height, lays it out, draws it and writes a PNG under target/screens.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.event.UndercoverStartVoteEvent;
import com.lanririo.guimi.remote.game.model.UndercoverPacket;
import com.lanririo.guimi.ui.widget.UndercoverGameDialog;
import com.lanririo.guimi.ui.widget.UndercoverPKDialog;
import com.lanririo.guimi.ui.widget.UndercoverResultDialog;
import com.lanririo.guimi.ui.widget.XAAUpgradeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The dialogs that no screen opens yet, driven through their public calls as README shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameAndUpgradeDialogsTest extends AppTestSupport {
    /**
     * JUnit makes a new test instance for each test, so the count starts at 0 every time.
     */
    private int votes;

    @Subscribe
    public void onVote(UndercoverStartVoteEvent event) {
        votes++;
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void pass(long millis) {
        // Moves the main looper's clock forward by `millis` and runs every message that falls due;
        // `pass(0)` runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void render(Dialog dialog, String name) throws Exception {
        View root = dialog.getWindow().getDecorView();
        // Exact width with unspecified height lets the dialog take its content height. Layout must
        // come before draw, or the root has zero size and `createBitmap` throws.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("rendered " + file);
    }

    private static UndercoverPacket.PlayerInfo player(int seat, String name) {
        UndercoverPacket.PlayerInfo p = new UndercoverPacket.PlayerInfo();
        p.setSeatNum(seat);
        p.setName(name);
        // The user id is 1000000 plus the seat, e.g. seat 3 gives "1000003".
        p.setUserId(String.valueOf(1000000 + seat));
        return p;
    }

    @Test
    public void gameDialogCountsDownAndClosesItself() throws Exception {
        EventBus.getDefault().register(this);
        try {
            UndercoverGameDialog game = new UndercoverGameDialog(host());
            game.show();
            game.setKey("苹果");
            game.setShowModel(0);
            game.sendCountdownMessege();
            // Runs the first countdown step, so the tip shows 3 before any time passes.
            pass(0);
            render(game, "dialog_undercover_word");
            assertTrue(((TextView) game.findViewById(R.id.countdown_tip_txt)).getText().toString().contains("3"));
            // Still open at 2.5 seconds and closed by 3.5 seconds; word mode posts no vote event.
            pass(2500);
            assertTrue(game.isShowing());
            pass(1000);
            assertFalse(game.isShowing());
            assertEquals(0, votes);

            // The vote mode posts the start-vote event when its countdown ends.
            game.setVoteTip("请投票");
            game.show();
            game.setShowModel(1);
            game.sendCountdownMessege();
            // Vote mode closes within 1.5 seconds and posts exactly one start-vote event.
            pass(1500);
            assertFalse(game.isShowing());
            assertEquals(1, votes);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void pkAndResultDialogsCloseAfterTheirDelay() throws Exception {
        UndercoverPKDialog pk = new UndercoverPKDialog(host());
        pk.show();
        String tel = newPhone();
        registerAccount(tel, "secret1", 1);
        // Uploads an avatar for a new account, so the avatar url built from its user id has an
        // image to load.
        upload("api/v1/user/uploadaccountpic", "new_0", jpeg(60, 60), "data", new org.json.JSONObject()
                .put("access_token", tokenOf(tel, "secret1")).put("pic_list", "new_0").toString());
        String uid = server.data.userByTel(tel).aiaiNum;
        // Both entries use the same user id, so only one avatar has to load.
        pk.setData(new String[]{uid, uid});
        pk.setRecyclerViewWidth();
        // A player's avatar loads by user id from the server.
        waitFor(() -> com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .isInBitmapMemoryCache(android.net.Uri.parse(com.lanririo.guimi.vo.Userinfo.getAvatarUrl(uid))));
        render(pk, "dialog_undercover_pk");
        // Still open at 1.9 seconds and closed by 2.1 seconds.
        pass(1900);
        assertTrue(pk.isShowing());
        pass(200);
        assertFalse(pk.isShowing());

        UndercoverResultDialog result = new UndercoverResultDialog(host());
        result.show();
        result.setShowModel(2);
        result.setKey("梨", "苹果");
        result.setCommonPlayerInfo(Arrays.asList(player(1, "甲"), player(2, "乙"), player(4, "丁")));
        result.setUnderPlayerInfo(player(3, "丙"));
        render(result, "dialog_undercover_result");
        // The key text shows the first key given to `setKey`.
        assertEquals("梨", ((TextView) result.findViewById(R.id.undercover_key_txt)).getText().toString());
        // Closed by 3.1 seconds without a click.
        pass(3100);
        assertFalse(result.isShowing());
    }

    @Test
    public void forceUpdateHidesCancelAndCannotBeDismissed() throws Exception {
        XAAUpgradeDialog force = new XAAUpgradeDialog(host(), "2.0.0", "修复了若干问题", true);
        force.show();
        render(force, "dialog_upgrade_force");
        assertEquals(View.GONE, force.findViewById(R.id.cancel_btn).getVisibility());
        // A forced update ignores back, so the dialog stays open.
        force.onBackPressed();
        assertTrue(force.isShowing());
        force.showDownView();
        force.updateProgressBar(40);
        // Once the download view is shown, the upgrade button is hidden.
        assertEquals(View.GONE, force.findViewById(R.id.upgrade_click_btn).getVisibility());

        XAAUpgradeDialog optional = new XAAUpgradeDialog(host(), "2.0.0", "修复了若干问题", false);
        optional.show();
        assertEquals(View.VISIBLE, optional.findViewById(R.id.cancel_btn).getVisibility());
        optional.findViewById(R.id.cancel_btn).performClick();
        // The cancel click needs 100ms of looper time before the optional dialog reports it is no
        // longer showing.
        pass(100);
        assertFalse(optional.isShowing());
    }
}
