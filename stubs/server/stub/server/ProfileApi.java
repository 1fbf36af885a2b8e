/*
 * Part of the stub server: profiles. Another user's profile and its visitors, follow / block / report, the
 * logged-in user's own fields (nickname, gender, age, signature, password, remark names, height,
 * weight, city, pictures), received gifts, and the feeds a profile lists.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ProfileApi {
    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/user/userinfo", r -> {
            Data.User viewer = r.user();
            Data.User other = other(data, r);
            // A visit to another user's profile makes the viewer that user's latest visitor.
            if (other != viewer) {
                other.visitors.remove(viewer.aiaiNum);
                other.visitors.add(viewer.aiaiNum);
            }
            return other.toUserinfoJson(data, viewer);
        });
        server.on("api/v1/user/visitors", r -> {
            Data.User me = r.user();
            JSONArray list = new JSONArray();
            for (int i = me.visitors.size() - 1; i >= 0; i--) {
                Data.User visitor = data.users.get(me.visitors.get(i));
                list.put(AccostApi.card(data, visitor, me, visitor.city));
            }
            return new JSONObject().put("list", list).put("is_end", 1);
        });
        server.on("api/v1/user/follow", r -> {
            Data.User me = r.user();
            Data.User other = other(data, r);
            if (other == me) {
                throw new StubServer.ApiError(20, "不能关注自己");
            }
            if (me.blocked.contains(other.aiaiNum)) {
                throw new StubServer.ApiError(21, "请先将对方移出黑名单再关注");
            }
            me.following.add(other.aiaiNum);
            return null;
        });
        server.on("api/v1/user/unfollow", r -> {
            r.user().following.remove(other(data, r).aiaiNum);
            return null;
        });
        server.on("api/v1/user/blockuser", r -> {
            Data.User me = r.user();
            Data.User other = other(data, r);
            if (other == me) {
                throw new StubServer.ApiError(22, "不能拉黑自己");
            }
            me.blocked.add(other.aiaiNum);
            me.following.remove(other.aiaiNum);
            return null;
        });
        server.on("api/v1/user/unblockuser", r -> {
            r.user().blocked.remove(other(data, r).aiaiNum);
            return null;
        });
        server.on("api/v1/user/reportonly", r -> report(data, r, false));
        server.on("api/v1/user/report", r -> report(data, r, true));

        server.on("api/v1/user/modify_nickname", r -> {
            r.user().nickName = r.require("nickName");
            return null;
        });
        server.on("api/v1/user/modify_gender", r -> {
            r.user().gender = Integer.parseInt(r.require("gender"));
            return null;
        });
        server.on("api/v1/user/modify_signature", r -> {
            String signature = r.require("signature");
            if (signature.length() > 140) {
                throw new StubServer.ApiError(23, "签名不能超过140字");
            }
            r.user().signature = signature;
            return null;
        });
        server.on("api/v1/user/modify_age", r -> {
            Data.User me = r.user();
            int age = Integer.parseInt(r.require("age"));
            if (age < 17 || age > 100) {
                throw new StubServer.ApiError(24, "年龄须在17到100岁之间");
            }
            me.age = age;
            me.constellation = r.require("constellation");
            me.birthDay = r.require("birthDay");
            return null;
        });
        server.on("api/v1/user/modify_password", r -> {
            Data.User me = r.user();
            if (!me.password.equals(r.require("old_password"))) {
                throw new StubServer.ApiError(25, "原密码错误");
            }
            me.password = r.require("new_password");
            return null;
        });
        server.on("api/v1/user/set_remark", r -> {
            Data.User me = r.user();
            String uid = other(data, r).aiaiNum;
            String remark = r.get("remark");
            if (remark == null || remark.isEmpty()) {
                me.remarks.remove(uid);
            } else {
                me.remarks.put(uid, remark);
            }
            return null;
        });
        server.on("api/v1/user/updateaccountinfo", r -> {
            Data.User me = r.user();
            if (r.get("height") != null) me.height = Integer.parseInt(r.get("height"));
            if (r.get("weight") != null) me.weight = Integer.parseInt(r.get("weight"));
            if (r.get("city") != null) me.city = r.get("city");
            if (r.get("smType") != null) me.smType = Integer.parseInt(r.get("smType"));
            return null;
        });
        server.on("api/v1/user/uploadaccountpic", r -> {
            Data.User me = r.user();
            List<String> pics = new ArrayList<>();
            for (String mark : r.require("pic_list").split(",")) {
                byte[] file = r.files.get(mark);
                if (file != null) {
                    pics.add(AccostApi.store(data, file));
                } else if (me.pics.contains(mark)) {
                    pics.add(mark);
                } else if (!mark.isEmpty()) {
                    throw new StubServer.ApiError(26, "图片不存在 " + mark);
                }
            }
            me.pics.clear();
            me.pics.addAll(pics);
            me.avatarUrl = pics.isEmpty() ? "" : server.fileUrl(pics.get(0));
            return null;
        });
        // The avatar picture (the first picture) of the user with this uid, as Userinfo.getAvatarUrl addresses it.
        server.on("api/v1/user/avatar", r -> {
            Data.User u = data.users.get(r.require("uid"));
            if (u == null || u.pics.isEmpty()) {
                throw new StubServer.ApiError(1, "没有头像");
            }
            return data.files.get(u.pics.get(0));
        });

        // Gifts are sent in chat, a service that isn't rebuilt: this stands in for that message.
        server.on("api/v1/gift/send", r -> {
            Data.User me = r.user();
            Data.User other = other(data, r);
            int amount = r.getInt("amount", 1);
            if (other == me || amount <= 0) {
                throw new StubServer.ApiError(27, "礼物赠送失败");
            }
            other.gifts.merge(r.require("name"), amount, Integer::sum);
            return null;
        });
        server.on("api/v1/gift/received", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, Integer> gift : other(data, r).gifts.entrySet()) {
                list.put(new JSONObject().put("name", gift.getKey()).put("sourceUrl", "").put("allAmount", gift.getValue()));
            }
            return new JSONObject().put("gift_list", list);
        });

    }

    /** The user named by the request's uid; an unknown one is refused. */
    private static Data.User other(Data data, StubServer.Request r) throws StubServer.ApiError {
        Data.User u = data.users.get(r.require("uid"));
        if (u == null) {
            throw new StubServer.ApiError(29, "用户不存在");
        }
        return u;
    }

    private static Object report(Data data, StubServer.Request r, boolean block) throws Exception {
        Data.User me = r.user();
        Data.User other = other(data, r);
        if (other == me) {
            throw new StubServer.ApiError(30, "不能举报自己");
        }
        Data.Report report = new Data.Report();
        report.reporter = me.aiaiNum;
        report.reported = other.aiaiNum;
        report.classId = r.getInt("class_id", 0);
        report.content = r.get("content") == null ? "" : r.get("content");
        data.reports.add(report);
        if (block) {
            me.blocked.add(other.aiaiNum);
            me.following.remove(other.aiaiNum);
        }
        // A report is a feedback ticket; the reply names it next to the usual envelope.
        Data.Ticket ticket = data.addTicket(me, report.classId, report.content, new ArrayList<>());
        return new StubServer.RawReply(200, new JSONObject().put("ret", 0).put("code", 0).put("errormsg", "")
                .put("feedback_id", ticket.id).put("result", new JSONObject()));
    }
}
