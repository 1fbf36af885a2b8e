/*
 * Part of the stub server: feedback tickets (a submitted report is a ticket) and their reply thread.
 * The service's replies come in through api/v1/feedback/reply, as the service's own tool would send them.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class FeedbackApi {
    static final String SERVICE_AIAI_NUM = "10000";

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/feedback/detail", r -> {
            Data.User user = r.user();
            Data.Ticket ticket = data.tickets.get(r.get("feedback_id"));
            if (ticket == null || !ticket.aiaiNum.equals(user.aiaiNum)) {
                throw new StubServer.ApiError(404, "反馈不存在");
            }
            int page = Math.max(0, r.getInt("page", 0));
            int size = Math.max(1, r.getInt("page_size", 20));
            JSONArray comments = new JSONArray();
            for (int i = page * size; i < Math.min(ticket.comments.size(), (page + 1) * size); i++) {
                comments.put(ticket.comments.get(i));
            }
            JSONObject result = new JSONObject();
            result.put("feedbackId", ticket.id);
            result.put("content", ticket.content);
            result.put("feedbackPicList", StubServer.array(ticket.pics));
            result.put("classId", ticket.classId);
            result.put("createTime", ticket.createTime);
            result.put("feedbackCommentList", comments);
            result.put("is_end", (page + 1) * size >= ticket.comments.size() ? 1 : 0);
            return result;
        });
        server.on("api/v1/feedback/reply", r -> {
            Data.Ticket ticket = data.tickets.get(r.require("feedback_id"));
            if (ticket == null) {
                throw new StubServer.ApiError(404, "反馈不存在");
            }
            JSONObject comment = new JSONObject();
            comment.put("fromAiaiNum", r.get("from") == null ? SERVICE_AIAI_NUM : r.get("from"));
            comment.put("content", r.require("content"));
            comment.put("createTime", now());
            ticket.comments.add(comment);
            return null;
        });
    }
}
