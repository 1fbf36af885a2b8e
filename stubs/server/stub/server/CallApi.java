/*
 * Part of the stub server: the call records the app reports (/api/v1/call/report), and the read
 * of another user's profile that the call flow starts from, where no other part serves it.
 */
package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

class CallApi {
    private static final String[] REPORT_KEYS = {"order_id", "call_id", "caller", "chat_user", "call_type",
            "start_time", "update_time", "start_status", "end_status"};

    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/call/report", r -> {
            Data.User reporter = r.user();
            String orderId = r.require("order_id");
            Map<String, String> record = new LinkedHashMap<>();
            for (String key : REPORT_KEYS) {
                record.put(key, r.get(key));
            }
            record.put("reporter", reporter.aiaiNum);
            // A record reported again replaces the earlier report of the same call.
            data.callReports.put(orderId, record);
            return null;
        });
        server.onIfAbsent("api/v1/user/userinfo", r -> {
            Data.User viewer = r.user();
            Data.User user = data.users.get(r.require("uid"));
            if (user == null) {
                throw new StubServer.ApiError(6, "用户不存在");
            }
            return user.toUserinfoJson(data, viewer);
        });
    }
}
