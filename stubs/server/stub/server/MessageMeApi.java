/*
 * Part of the stub server: the messages tab's strip of random users, and the me tab's invite panel
 * (invite counts and rewards computed from the invite codes users entered) and reward exchange.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageMeApi {
    /** How many users the strip shows at most. */
    static final int RANDOM_LIST_SIZE = 10;
    /** Reward, in coins, for each user who entered one's code, and for each user they invited. */
    static final int REWARD_LEVEL1 = 10;
    static final int REWARD_LEVEL2 = 5;

    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/accosted/randomlist", r -> {
            Data.User viewer = r.user();
            List<Data.User> others = new ArrayList<>();
            for (Data.User u : data.users.values()) {
                if (u != viewer) others.add(u);
            }
            Collections.shuffle(others);
            JSONArray list = new JSONArray();
            for (Data.User u : others.subList(0, Math.min(RANDOM_LIST_SIZE, others.size()))) {
                JSONObject o = new JSONObject();
                o.put("uid", u.aiaiNum);
                o.put("nickName", u.nickName);
                o.put("picList", String.join(",", u.pics));
                o.put("gender", u.gender);
                o.put("appellation_id", u.appellationId);
                list.put(o);
            }
            return new JSONObject().put("list", list);
        });
        server.on("api/v1/user/getinviteinfo", r -> {
            Data.User u = r.user();
            int[] counts = inviteCounts(data, u);
            JSONObject o = new JSONObject();
            o.put("level1Invite", String.valueOf(counts[0]));
            o.put("level2Invite", String.valueOf(counts[1]));
            o.put("inviteRewardTotal", String.valueOf(rewardLeft(data, u)));
            // Inviting earns no VIP time here: VIP comes only from a paid order.
            o.put("rewardVipMonth", "0");
            return o;
        });
        server.on("api/v1/shop/exchange_reward", r -> {
            Data.User u = r.user();
            int reward = rewardLeft(data, u);
            if (reward <= 0) {
                throw new StubServer.ApiError(1, "暂无可领取的邀请奖励");
            }
            u.inviteRewardExchanged += reward;
            u.coins += reward;
            return "兑换成功，" + reward + "金币已存入余额";
        });
        // Completing the profile may carry an invite code (the inviter's aiaiNum): the endpoint
        // registered before this one does the completion, and the code is credited once.
        StubServer.Endpoint complete = server.endpoint("api/v1/user/completeaccountinfo");
        server.on("api/v1/user/completeaccountinfo", r -> {
            Data.User u = r.user();
            Object result = complete == null ? null : complete.handle(r);
            String code = r.get("inviteCode");
            Data.User inviter = code == null ? null : data.users.get(code.trim());
            if (u.invitedBy == null && inviter != null && inviter != u) {
                u.invitedBy = inviter.aiaiNum;
            }
            return result;
        });
    }

    /** Users who entered u's code, and users who entered one of theirs. */
    static int[] inviteCounts(Data data, Data.User u) {
        int level1 = 0;
        int level2 = 0;
        for (Data.User other : data.users.values()) {
            if (u.aiaiNum.equals(other.invitedBy)) {
                level1++;
            } else if (other.invitedBy != null) {
                Data.User inviter = data.users.get(other.invitedBy);
                if (inviter != null && u.aiaiNum.equals(inviter.invitedBy)) level2++;
            }
        }
        return new int[]{level1, level2};
    }

    static int rewardLeft(Data data, Data.User u) {
        int[] counts = inviteCounts(data, u);
        return counts[0] * REWARD_LEVEL1 + counts[1] * REWARD_LEVEL2 - u.inviteRewardExchanged;
    }
}
