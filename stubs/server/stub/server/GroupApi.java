/*
 * Part of the stub server: groups (classes and tags, directory pages, search, detail, join with
 * tickets paid from the balance or by application, cancel, quit, disband, create, update).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GroupApi {
    static final int PAGE_SIZE = 10;
    static final int MAX_OWNED_GROUPS = 3;
    static final int MAX_MEMBERS = 500;
    static final int MAX_TICKETS = 200;
    /** The balance is too low for the ticket (the app shows its recharge dialog for this code). */
    static final int INSUFFICIENT_BALANCE = 220000015;

    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/group/class", r -> {
            r.user();
            JSONArray classes = new JSONArray();
            for (String id : data.groupClasses.keySet()) {
                classes.put(new JSONObject().put("class_id", id).put("class_name", data.groupClasses.get(id)));
            }
            return classes;
        });
        server.on("api/v1/group/tags", r -> {
            r.user();
            JSONArray tags = new JSONArray();
            for (String id : data.groupClasses.keySet()) {
                tags.put(new JSONObject().put("tag_id", id).put("tag_name", data.groupClasses.get(id)));
            }
            return new JSONObject().put("ticket_pic", ticketPicture(server)).put("tag_list", tags);
        });
        server.on("api/v1/group/list", r -> {
            Data.User u = r.user();
            String tag = r.get("tag_id");
            List<Data.Group> found = new ArrayList<>();
            for (Data.Group g : data.groups) {
                if (tag == null || tag.isEmpty() || "0".equals(tag) || tag.equals(g.classId)) {
                    found.add(0, g);
                }
            }
            int page = Math.max(1, r.getInt("page", 1));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                rows.put(toJson(data, found.get(i), u));
            }
            return new JSONObject().put("allcount", found.size()).put("group_list", rows);
        });
        server.on("api/v1/group/search", r -> {
            Data.User u = r.user();
            String keyword = r.require("keyword");
            JSONArray rows = new JSONArray();
            for (Data.Group g : data.groups) {
                if (g.name.contains(keyword) || g.id.equals(keyword)) {
                    rows.put(toJson(data, g, u));
                }
            }
            return rows;
        });
        server.on("api/v1/group/info", r -> toJson(data, group(data, r), r.user()));
        server.on("api/v1/group/join", r -> {
            Data.User u = r.user();
            Data.Group g = group(data, r);
            if (g.members.contains(u.aiaiNum)) {
                throw new StubServer.ApiError(2, "您已是群成员");
            }
            if (g.applicants.contains(u.aiaiNum)) {
                throw new StubServer.ApiError(2, "您已申请加入该群");
            }
            if (g.tickets > 0) {
                // A ticketed group admits at once, paid from the balance.
                if (u.coins < g.tickets) {
                    throw new StubServer.ApiError(INSUFFICIENT_BALANCE, "余额不足");
                }
                u.coins -= g.tickets;
                g.members.add(u.aiaiNum);
            } else {
                g.applicants.add(u.aiaiNum);
            }
            return new JSONObject().put("tickets", g.tickets);
        });
        server.on("api/v1/group/cancel_join", r -> {
            if (!group(data, r).applicants.remove(r.user().aiaiNum)) {
                throw new StubServer.ApiError(3, "没有待审核的申请");
            }
            return null;
        });
        server.on("api/v1/group/quit", r -> {
            Data.User u = r.user();
            Data.Group g = group(data, r);
            if (u.aiaiNum.equals(g.owner)) {
                throw new StubServer.ApiError(4, "群主不能退出群组");
            }
            if (!g.members.remove(u.aiaiNum)) {
                throw new StubServer.ApiError(3, "您不是群成员");
            }
            return null;
        });
        server.on("api/v1/group/delete", r -> {
            data.groups.remove(owned(data, r));
            return null;
        });
        server.on("api/v1/group/create_info", r -> {
            boolean can = ownedCount(data, r.user()) < MAX_OWNED_GROUPS;
            return new JSONObject().put("can_create", can ? 1 : 0)
                    .put("tips", can ? "" : "每人最多创建" + MAX_OWNED_GROUPS + "个群组");
        });
        server.on("api/v1/group/create", r -> {
            Data.User u = r.user();
            if (ownedCount(data, u) >= MAX_OWNED_GROUPS) {
                throw new StubServer.ApiError(6, "每人最多创建" + MAX_OWNED_GROUPS + "个群组");
            }
            Data.Group g = new Data.Group();
            g.owner = u.aiaiNum;
            g.name = r.require("group_name");
            g.description = r.require("group_description");
            g.pics.add(r.require("group_pic1"));
            g.classId = groupClass(data, r.require("class_id"));
            g.tickets = tickets(r.require("tickets"));
            g.id = String.valueOf(data.nextId());
            g.hxId = "hx" + g.id;
            g.members.add(u.aiaiNum);
            data.groups.add(g);
            return new JSONObject().put("group_id", g.id);
        });
        server.on("api/v1/group/update", r -> {
            Data.Group g = owned(data, r);
            List<String> pics = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                if (r.get("group_pic" + i) != null && !r.get("group_pic" + i).isEmpty()) {
                    pics.add(r.get("group_pic" + i));
                }
            }
            if (r.get("class_id") != null) {
                g.classId = groupClass(data, r.get("class_id"));
            }
            if (r.get("group_name") != null) {
                g.name = r.require("group_name");
            }
            if (r.get("group_description") != null) {
                g.description = r.require("group_description");
            }
            if (!pics.isEmpty()) {
                g.pics = pics;
            }
            return null;
        });
    }

    /** The ticket picture shown when joining a group, drawn once. */
    private static String ticketPicture(StubServer server) throws Exception {
        String name = "ticket_120x80.png";
        if (!server.data.files.containsKey(name)) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0xFF486E));
            g.fillRect(0, 0, 120, 80);
            g.setColor(java.awt.Color.WHITE);
            g.fillOval(48, 28, 24, 24);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            server.data.files.put(name, out.toByteArray());
        }
        return server.fileUrl(name);
    }

    private static Data.Group group(Data data, StubServer.Request r) throws StubServer.ApiError {
        Data.Group g = data.group(r.require("group_id"));
        if (g == null) {
            throw new StubServer.ApiError(1, "群组不存在");
        }
        return g;
    }

    private static Data.Group owned(Data data, StubServer.Request r) throws StubServer.ApiError {
        Data.Group g = group(data, r);
        if (!r.user().aiaiNum.equals(g.owner)) {
            throw new StubServer.ApiError(5, "只有群主可以操作");
        }
        return g;
    }

    private static int ownedCount(Data data, Data.User u) {
        int n = 0;
        for (Data.Group g : data.groups) {
            if (u.aiaiNum.equals(g.owner)) n++;
        }
        return n;
    }

    private static String groupClass(Data data, String id) throws StubServer.ApiError {
        if (!data.groupClasses.containsKey(id)) {
            throw new StubServer.ApiError(1, "群分类不存在");
        }
        return id;
    }

    private static int tickets(String value) throws StubServer.ApiError {
        int t;
        try {
            t = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            t = -1;
        }
        if (t < 0 || t > MAX_TICKETS) {
            throw new StubServer.ApiError(1, "群门票须在0到" + MAX_TICKETS + "之间");
        }
        return t;
    }

    /** A group as the viewer sees it (the app's group list and group detail keys). */
    static JSONObject toJson(Data data, Data.Group g, Data.User viewer) throws Exception {
        JSONObject o = new JSONObject();
        o.put("group_id", g.id);
        o.put("group_hx_id", g.hxId);
        o.put("group_name", g.name);
        o.put("group_description", g.description);
        for (int i = 0; i < 6; i++) {
            o.put("group_pic" + (i + 1), i < g.pics.size() ? g.pics.get(i) : "");
        }
        o.put("group_owner", g.owner);
        o.put("group_creator", g.owner);
        o.put("group_number", g.members.size());
        o.put("group_max_number", MAX_MEMBERS);
        o.put("group_level", g.level);
        o.put("class_id", g.classId);
        o.put("tag_id", g.classId);
        o.put("tickets", g.tickets);
        o.put("create_time", String.valueOf(g.createTime / 1000));
        o.put("mem_type", g.members.contains(viewer.aiaiNum) ? 1 : 0);
        o.put("had_apply", g.applicants.contains(viewer.aiaiNum) ? 1 : 0);
        o.put("tag_list", new JSONArray().put(new JSONObject()
                .put("tag", data.groupClasses.get(g.classId)).put("color", "#FF486E")));
        return o;
    }
}
