/*
 * Tests the feedback ticket detail screen against the test server. A report filed from the report
 * screen becomes a ticket whose detail shows its content, category, time and paged replies. Ticket
 * pictures open the gallery at the clicked picture, and an unknown ticket id shows the server's
 * error. Each test first calls signIn, which logs in through the API and writes the token and
 * account info into AccountHandler, so screens built afterwards act as that user.
 */
package com.lanririo.guimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.obj.Token;
import com.lanririo.guimi.ui.DraweeGalleryActivity;
import com.lanririo.guimi.ui.FeedBackNavigationActivity;
import com.lanririo.guimi.ui.FeedbackDetailInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import stub.server.Data;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackTicketTest extends AppTestSupport {

    /** Logs the account in through the server's login calls and stores it as the app does. */
    private Data.User signIn() throws Exception {
        String tel = newPhone();
        registerAccount(tel, "secret1", 1);
        // The login code is requested with the password passed through `genPwdJni` and then
        // exchanged for the access token.
        String code = call("api/v1/login/code", "tel", tel, "password", com.aifuns.lib.SysTools.genPwdJni("secret1"))
                .getJSONObject("result").getString("code");
        Token token = new Token();
        token.accessToken = call("api/v1/login/token", "code", code).getJSONObject("result").getString("access_token");
        AccountHandler.getInstance().saveToken(token);
        AccountInfo info = new AccountInfo();
        // The account info is parsed from the server's JSON for this user, the same way an account
        // response is parsed.
        AccountDao.parseAccountInfo(server.data.userByTel(tel).toAccountJson(), info);
        AccountHandler.getInstance().setLoginUser(info);
        return server.data.userByTel(tel);
    }

    private FeedbackDetailInfoActivity open(String ticketId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailInfoActivity.class)
                .putExtra("feedback_id", ticketId);
        // Builds the screen directly with the "feedback_id" extra, without a screen that links to
        // it.
        return Robolectric.buildActivity(FeedbackDetailInfoActivity.class, intent).setup().get();
    }

    @Test
    public void reportFiledFromAProfileShowsAsATicketWithPagedReplies() throws Exception {
        signIn();
        String other = registerAccount(newPhone(), "secret2", 2);
        FeedBackNavigationActivity report = launch(FeedBackNavigationActivity.buildReportIntent(RuntimeEnvironment.getApplication(), other));
        click(report, R.id.report_reason_ads);
        type(report, R.id.report_content_edit, "他发广告骚扰我");
        click(report, R.id.report_submit_btn);
        waitFor(report::isFinishing);
        // Submitting the report starts the ticket screen, and its "feedback_id" extra names the
        // new ticket.
        Intent ticketIntent = nextStarted();
        String ticketId = ticketIntent.getStringExtra("feedback_id");
        // 23 replies: one full first page of 20 and 3 left for the second page.
        for (int i = 0; i < 23; i++) {
            call("api/v1/feedback/reply", "feedback_id", ticketId, "content", "回复" + i);
        }
        FeedbackDetailInfoActivity activity = launch(ticketIntent);
        waitFor(() -> text(activity, R.id.hfd_contet).length() > 0);
        assertEquals("他发广告骚扰我", text(activity, R.id.hfd_contet));
        assertEquals("#广告骚扰#", text(activity, R.id.hfd_class));
        assertEquals(server.data.tickets.get(ticketId).createTime, text(activity, R.id.hfd_time));
        // The report has no pictures, so the picture row is hidden.
        assertTrue(!visible(activity, R.id.hfd_img_layout));
        ListView list = activity.findViewById(R.id.list_view);
        // 20 replies and the footer row
        assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        System.out.println("rendered " + render(activity, "feedback_ticket"));
        // The end of the list loads the next page of replies.
        list.setSelection(list.getCount() - 1);
        idle();
        // After the next page the list holds all 23 replies plus the footer row, 24 in all.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 24);
    }

    @Test
    public void ticketPicturesOpenTheGallery() throws Exception {
        Data.User user = signIn();
        // A ticket of type 3 with two pictures, added straight into the server data.
        Data.Ticket ticket = server.data.addTicket(user, 3, "见截图", Arrays.asList(server.fileUrl("p_100x80.png"),
                server.fileUrl("p_100x80.png")));
        FeedbackDetailInfoActivity activity = open(ticket.id);
        waitFor(() -> visible(activity, R.id.hfd_img_2));
        assertEquals("#举报、投诉等反馈", text(activity, R.id.hfd_class));
        // Only as many picture slots are shown as the ticket has pictures, so the third stays
        // hidden.
        assertTrue(!visible(activity, R.id.hfd_img_3));
        click(activity, R.id.hfd_img_2);
        Intent gallery = nextStarted();
        assertEquals(DraweeGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The position is zero-based: the second picture opens at 1, with both picture uris passed
        // along.
        assertEquals(1, gallery.getIntExtra(DraweeGalleryActivity.KEY_POSITION, -1));
        assertEquals(2, gallery.getParcelableArrayListExtra(DraweeGalleryActivity.KEY_URIS).size());
    }

    @Test
    public void missingTicketShowsTheServersError() throws Exception {
        signIn();
        // No ticket is added with this id, so the server answers with its error, which the loading
        // view shows.
        FeedbackDetailInfoActivity activity = open("999999");
        waitFor(() -> visible(activity, R.id.loading_layout) && text(activity, R.id.loading_msg).equals("反馈不存在"));
    }
}
