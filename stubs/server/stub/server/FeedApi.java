/*
 * Part of the stub server: feeds (lists by kind, posting, picture uploads), the topics a feed is
 * posted under, feed notices, and the ads above the lists (the ad service is not rebuilt: no ads).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class FeedApi {

    static void register(StubServer server) {
        Data data = server.data;
        if (data.topics.isEmpty()) {
            data.topics.put("1", "交友");
            data.topics.put("2", "生活");
            data.topics.put("3", "旅行");
        }
        // type 1 newest, 6 all (newest first too), 2 the feeds of the users the caller follows,
        // 4 one user's (uid); the loopj list call names the type "order".
        server.on("api/v1/feeds/list", r -> {
            Data.User viewer = r.user();
            String type = r.get("type") != null ? r.get("type") : r.get("order");
            List<Data.Feed> kind = new ArrayList<>();
            for (Data.Feed f : data.feeds) {
                if ("2".equals(type) ? viewer.following.contains(f.aiaiNum)
                        : !"4".equals(type) || f.aiaiNum.equals(r.get("uid"))) {
                    kind.add(f);
                }
            }
            Collections.reverse(kind);
            int start = 0;
            String lastId = r.get("last_id");
            for (int i = 0; lastId != null && !lastId.isEmpty() && i < kind.size(); i++) {
                if (String.valueOf(kind.get(i).id).equals(lastId)) {
                    start = i + 1;
                }
            }
            int end = Math.min(kind.size(), start + Math.max(1, r.getInt("page_size", 20)));
            JSONArray list = new JSONArray();
            for (Data.Feed f : kind.subList(start, end)) {
                list.put(feedJson(data, f));
            }
            JSONObject result = new JSONObject();
            result.put("list", list);
            result.put("is_end", end >= kind.size() ? 1 : 0);
            return result;
        });
        server.on("api/v1/ad/list", r -> {
            r.user();
            return new JSONObject().put("ad_list", new JSONArray());
        });
        server.on("api/v1/topic/main/list", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, String> t : data.topics.entrySet()) {
                list.put(new JSONObject().put("topic_id", t.getKey()).put("topic_name", t.getValue()));
            }
            return list;
        });
        // Pictures come as file parts named by the keys (pic_list or keys, comma-separated); the
        // reply lists their addresses in that order.
        server.on("api/v1/feeds/upload", r -> {
            r.user();
            String keys = r.get("pic_list") != null ? r.get("pic_list") : r.require("keys");
            JSONArray urls = new JSONArray();
            for (String key : keys.split(",")) {
                byte[] bytes = r.files.get(key.trim());
                if (bytes == null) {
                    throw new StubServer.ApiError(1, "缺少图片 " + key);
                }
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image == null) {
                    throw new StubServer.ApiError(1, "图片格式错误");
                }
                String name = "pic" + data.nextId() + "_" + image.getWidth() + "x" + image.getHeight() + ".jpg";
                data.files.put(name, bytes);
                urls.put(server.fileUrl(name));
            }
            return urls;
        });
        server.on("api/v1/feeds/add_feeds", r -> {
            Data.User u = r.user();
            if (u.vipType != 1) {
                throw new StubServer.ApiError(6, "尚未开通会员功能，无法进行相关的操作。");
            }
            Data.Feed f = new Data.Feed();
            f.content = r.get("content") == null ? "" : r.get("content");
            String pics = r.get("pic_list");
            if (pics != null && pics.startsWith("[")) {
                JSONArray a = new JSONArray(pics);
                for (int i = 0; i < a.length(); i++) {
                    f.pics.add(a.getString(i));
                }
            }
            if (f.content.trim().isEmpty() && f.pics.isEmpty()) {
                throw new StubServer.ApiError(1, "请输入动态内容或图片");
            }
            f.topicId = r.get("topic_id");
            if (!data.topics.containsKey(f.topicId)) {
                throw new StubServer.ApiError(1, "请选择话题");
            }
            f.id = data.nextId();
            f.aiaiNum = u.aiaiNum;
            data.feeds.add(f);
            // The author's followers get a notice of the new feed.
            for (Data.User follower : data.users.values()) {
                if (follower.following.contains(u.aiaiNum)) {
                    Data.Notice n = new Data.Notice();
                    n.toAiaiNum = follower.aiaiNum;
                    n.fromAiaiNum = u.aiaiNum;
                    n.content = f.content;
                    data.notices.add(n);
                }
            }
            return null;
        });
        server.on("api/v1/feeds/notice_num", r -> {
            Data.User u = r.user();
            int total = 0;
            for (Data.Notice n : data.notices) {
                if (n.toAiaiNum.equals(u.aiaiNum) && !n.read) total++;
            }
            return new JSONObject().put("total", total);
        });
        // Listing the notices marks them read.
        server.on("api/v1/feeds/notice_list", r -> {
            Data.User u = r.user();
            JSONArray list = new JSONArray();
            for (int i = data.notices.size() - 1; i >= 0; i--) {
                Data.Notice n = data.notices.get(i);
                if (n.toAiaiNum.equals(u.aiaiNum)) {
                    n.read = true;
                    list.put(new JSONObject().put("nickName", data.users.get(n.fromAiaiNum).nickName)
                            .put("aiaiNum", n.fromAiaiNum).put("content", n.content).put("createTime", time(n.createTime)));
                }
            }
            return new JSONObject().put("list", list);
        });
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A feed as the lists send it (the keys Feed.phraseJsonToNewestList reads). */
    static JSONObject feedJson(Data data, Data.Feed f) throws Exception {
        Data.User author = data.users.get(f.aiaiNum);
        return new JSONObject().put("id", String.valueOf(f.id)).put("dataType", "1").put("aiaiNum", f.aiaiNum)
                .put("nickName", author.nickName).put("avartarUrl", author.avatarUrl).put("content", f.content)
                .put("picList", new JSONArray(f.pics)).put("createTime", time(f.createTime));
    }
}
