/*
 * Part of the stub server: the ID photo (post, review state, delete), the
 * ID-photo and nearby/online user lists with their filters, recommended groups, and completing
 * the profile (nickname).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

class AccostApi {
    /** Activity windows of the filter's timeType 1..4: 15 minutes, 1 hour, 1 day, 3 days. */
    private static final long[] ACTIVE_WINDOWS = {15 * 60000L, 3600000L, 86400000L, 3 * 86400000L};

    static void register(StubServer server) {
        Data data = server.data;
        server.on("api/v1/idphoto/status", r -> idPhotoState(r.user()));
        server.on("api/v1/idphoto/check", r -> {
            Data.User u = r.user();
            String src = r.require("src");
            String prefix = server.fileUrl("");
            if (!src.startsWith(prefix) || !data.files.containsKey(src.substring(prefix.length()))) {
                throw new StubServer.ApiError(1, "图片不存在");
            }
            // A new photo waits for review; one replacing a passed photo is checked as an update.
            u.idPhotoStatus = u.idPhotoStatus == 2 || u.idPhotoStatus == 5 ? 4 : 1;
            u.idPhotoSrc = src;
            u.idPhotoTime = Data.tick();
            return idPhotoState(u);
        });
        server.on("api/v1/idphoto/delete", r -> {
            Data.User u = r.user();
            if (u.idPhotoSrc.isEmpty()) {
                throw new StubServer.ApiError(1, "没有侣照");
            }
            u.idPhotoSrc = "";
            u.idPhotoStatus = 0;
            return null;
        });
        // Users of one partner type whose ID photo passed review, page 0 first.
        server.on("api/v1/idphoto/list", r -> {
            Data.User viewer = r.user();
            int type = r.getInt("partner_type", 0);
            List<Data.User> found = new ArrayList<>();
            for (Data.User u : data.users.values()) {
                if (u != viewer && u.gender == type && (u.idPhotoStatus == 2 || u.idPhotoStatus == 5)) {
                    found.add(u);
                }
            }
            // activeType: 1 recently active, 2 recently updated photo, 3 recently registered.
            switch (r.getInt("activeType", 0)) {
                case 1:
                    found.sort(Comparator.comparingLong((Data.User u) -> u.activeTime).reversed());
                    break;
                case 2:
                    found.sort(Comparator.comparingLong((Data.User u) -> u.idPhotoTime).reversed());
                    break;
                case 3:
                    found.sort(Comparator.comparingLong((Data.User u) -> u.registerTime).reversed());
                    break;
                default:
                    break;
            }
            return page(found, r.getInt("page", 0), r.getInt("page_size", 15), u -> u.toUserinfoJson(data, viewer));
        });
        // type 0 nearby, 1 online (active in the last 15 minutes); page 1 first. Filters:
        // partnerType (0 all), timeType (active within its window), onlyVip. No location is
        // stored, so distanceType narrows nothing.
        server.on("api/v1/accosted/nearbyonline", r -> {
            Data.User viewer = r.user();
            long now = System.currentTimeMillis();
            int partnerType = r.getInt("partnerType", 0);
            int timeType = r.getInt("timeType", 0);
            boolean online = r.getInt("type", 0) == 1;
            boolean onlyVip = "1".equals(r.get("onlyVip"));
            List<Data.User> found = new ArrayList<>();
            for (Data.User u : data.users.values()) {
                if (u == viewer || (partnerType > 0 && u.gender != partnerType) || (onlyVip && u.vipType != 1)
                        || (online && now - u.activeTime > ACTIVE_WINDOWS[0])
                        || (timeType >= 1 && timeType <= 4 && now - u.activeTime > ACTIVE_WINDOWS[timeType - 1])) {
                    continue;
                }
                found.add(u);
            }
            found.sort(Comparator.comparingLong((Data.User u) -> u.activeTime).reversed());
            return page(found, r.getInt("page", 1) - 1, 15, u -> card(data, u, viewer, online ? "在线" : u.city));
        });
        // The groups the backend recommends whose owner is of the asked partner type.
        server.on("api/v1/group/recommend_list", r -> {
            Data.User viewer = r.user();
            String type = r.require("partnerType");
            JSONArray list = new JSONArray();
            for (Data.Group g : data.groups) {
                Data.User owner = data.users.get(g.owner);
                if (g.recommended && owner != null && type.equals(String.valueOf(owner.gender))) {
                    JSONObject o = new JSONObject();
                    o.put("group_id", g.id);
                    o.put("group_hx_id", g.hxId);
                    o.put("group_name", g.name);
                    o.put("group_description", g.description);
                    o.put("group_pic1", g.pics.isEmpty() ? "" : g.pics.get(0));
                    o.put("group_owner", g.owner);
                    o.put("group_creator", g.owner);
                    o.put("group_number", g.members.size());
                    o.put("group_level", g.level);
                    o.put("class_id", g.classId);
                    o.put("tickets", g.tickets);
                    o.put("mem_type", g.members.contains(viewer.aiaiNum) ? 1 : 0);
                    list.put(o);
                }
            }
            return list;
        });
        // The nickname; the partner type chosen at registration stays whatever gender the app sends.
        server.on("api/v1/user/completeaccountinfo", r -> {
            r.user().nickName = r.require("nickName");
            return null;
        });
    }

    private static JSONObject idPhotoState(Data.User u) throws Exception {
        JSONObject o = new JSONObject();
        o.put("photo_status", u.idPhotoStatus);
        o.put("photo_src", u.idPhotoSrc);
        return o;
    }

    /** Stores a picture under a unique name that ends in its size (_WIDTHxHEIGHT). */
    static String store(Data data, byte[] file) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            throw new StubServer.ApiError(1, "图片格式错误");
        }
        String name = "pic" + data.nextId() + "_" + image.getWidth() + "x" + image.getHeight() + ".jpg";
        data.files.put(name, file);
        return name;
    }

    /** A user's card as the viewer sees it in a user list, with this text at its right. */
    static JSONObject card(Data data, Data.User u, Data.User viewer, String rightText) throws Exception {
        JSONObject o = new JSONObject();
        o.put("uid", u.aiaiNum);
        o.put("nickName", u.nickName);
        o.put("picList", String.join(",", u.pics));
        o.put("signature", u.signature);
        o.put("certify_status", u.certifyStatus);
        o.put("partnerType", u.gender);
        o.put("appellation_id", u.appellationId);
        o.put("newTagList", rightText);
        o.put("wealth_value", u.wealthTotal);
        o.put("charm_value", String.valueOf(u.charmTotal));
        o.put("userinfo", u.toUserinfoJson(data, viewer));
        return o;
    }

    interface ToJson {
        JSONObject apply(Data.User u) throws Exception;
    }

    /** One page ({"list":[...],"is_end":0|1}) of the users, page 0 first. */
    private static JSONObject page(List<Data.User> users, int page, int size, ToJson toJson) throws Exception {
        JSONArray list = new JSONArray();
        int from = Math.max(0, page) * size;
        for (int i = from; i < Math.min(users.size(), from + size); i++) {
            list.put(toJson.apply(users.get(i)));
        }
        JSONObject o = new JSONObject();
        o.put("list", list);
        o.put("is_end", from + size >= users.size() ? 1 : 0);
        return o;
    }
}
