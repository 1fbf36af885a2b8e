/*
 * Part of the stub server: users' videos (added through stub/add_video, listed, deleted), the voice
 * list, the voice and call settings (saved and read back), and the file upload service the app reaches through the Qiniu
 * SDK (upload tokens from voice/token; the upload itself is posted to the server's root).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Registers the video, voice-list, call-setting and upload endpoints on the server, each working
 * on the shared in-memory Data under the server's lock; list endpoints build rows newest first and
 * cut them into pages of ten through page, and the upload endpoint accepts only tokens that
 * voice/token has issued and stored in uploadTokens.
 */
class VideoVoiceApi {
    static final int PAGE_SIZE = 10;
    /** Largest file the upload service takes with a voice token (the token's fsizeLimit). */
    static final int VOICE_SIZE_LIMIT = 1024 * 1024;

    static void register(StubServer server) {
        Data data = server.data;
        server.on("stub/add_video", r -> {
            Data.User u = r.user();
            byte[] video = r.files.get("video");
            byte[] thumb = r.files.get("thumb");
            int width = r.getInt("width", 0);
            int height = r.getInt("height", 0);
            if (video == null || thumb == null || width <= 0 || height <= 0) {
                throw new StubServer.ApiError(1, "缺少视频、封面或尺寸");
            }
            Data.Video v = new Data.Video();
            v.id = data.nextId();
            v.uid = u.aiaiNum;
            v.width = width;
            v.height = height;
            data.files.put("video_" + v.id + ".mp4", video);
            v.url = server.fileUrl("video_" + v.id + ".mp4");
            String thumbName = "thumb_" + v.id + "_" + width + "x" + height + ".jpg";
            data.files.put(thumbName, thumb);
            v.thumb = server.fileUrl(thumbName);
            data.videos.add(v);
            return new JSONObject().put("video_id", String.valueOf(v.id));
        });
        server.on("api/v1/user/video_list", r -> {
            r.user();
            List<Object> items = new ArrayList<>();
            for (int i = data.videos.size() - 1; i >= 0; i--) {
                Data.Video v = data.videos.get(i);
                Data.User owner = data.users.get(v.uid);
                JSONObject o = userFields(owner);
                o.put("video_id", String.valueOf(v.id));
                o.put("video_url", v.url);
                o.put("video_thumb_img", v.thumb);
                o.put("video_width", v.width);
                o.put("video_height", v.height);
                o.put("video_switch", String.valueOf(owner.videoSwitch));
                o.put("voice_switch", String.valueOf(owner.voiceSwitch));
                o.put("video_call_price", owner.videoCallPrice);
                o.put("voice_call_price", owner.voiceCallPrice);
                items.add(o);
            }
            return page(items, r.getInt("page", 1));
        });
        server.on("api/v1/user/my_video", r -> {
            Data.User u = r.user();
            List<Object> items = new ArrayList<>();
            for (int i = data.videos.size() - 1; i >= 0; i--) {
                Data.Video v = data.videos.get(i);
                if (v.uid.equals(u.aiaiNum)) {
                    JSONObject o = new JSONObject();
                    o.put("video_id", String.valueOf(v.id));
                    o.put("video_url", v.url);
                    o.put("video_thumb_img", v.thumb);
                    o.put("video_width", v.width);
                    o.put("video_height", v.height);
                    o.put("create_time", String.valueOf(v.createTime / 1000));
                    items.add(o);
                }
            }
            return page(items, r.getInt("page", 1));
        });
        server.on("api/v1/user/video_update", r -> {
            Data.User u = r.user();
            String id = r.require("video_id");
            for (Data.Video v : data.videos) {
                if (String.valueOf(v.id).equals(id) && v.uid.equals(u.aiaiNum)) {
                    if (r.getInt("is_del", 0) == 1) {
                        data.videos.remove(v);
                        data.files.remove("video_" + v.id + ".mp4");
                    }
                    return null;
                }
            }
            throw new StubServer.ApiError(1, "视频不存在");
        });
        server.on("api/v1/user/voice_list", r -> {
            r.user();
            List<Data.User> shown = new ArrayList<>();
            for (Data.User u : data.users.values()) {
                if (u.display == 1) {
                    shown.add(u);
                }
            }
            shown.sort((a, b) -> Long.compare(b.callSettingTime, a.callSettingTime));
            List<Object> items = new ArrayList<>();
            for (Data.User u : shown) {
                JSONObject o = userFields(u);
                o.put("certify_status", u.certifyStatus);
                o.put("voice_signature", u.voiceSignature);
                o.put("voice_time", u.voiceTime);
                o.put("voice_switch", u.voiceSwitch);
                o.put("video_switch", u.videoSwitch);
                o.put("voice_call_price", u.voiceCallPrice);
                o.put("video_call_price", u.videoCallPrice);
                items.add(o);
            }
            return page(items, r.getInt("page", 1));
        });
        server.on("api/v1/user/voice_video_config", r -> {
            Data.User u = r.user();
            int voicePrice = r.getInt("voice_call_price", -1);
            int videoPrice = r.getInt("video_call_price", -1);
            if (voicePrice < 0 || videoPrice < 0) {
                throw new StubServer.ApiError(1, "价格不正确");
            }
            u.voiceSwitch = r.getInt("voice_switch", 0) == 1 ? 1 : 0;
            u.videoSwitch = r.getInt("video_switch", 0) == 1 ? 1 : 0;
            u.voiceCallPrice = voicePrice;
            u.videoCallPrice = videoPrice;
            u.display = r.getInt("display", 0) == 1 ? 1 : 0;
            u.callSettingTime = Data.tick();
            return null;
        });
        server.on("api/v1/user/voice_video_info", r -> {
            Data.User u = r.user();
            return new JSONObject().put("voice_signature", u.voiceSignature).put("voice_time", u.voiceTime)
                    .put("voice_switch", u.voiceSwitch).put("video_switch", u.videoSwitch)
                    .put("voice_call_price", u.voiceCallPrice).put("video_call_price", u.videoCallPrice)
                    .put("display", u.display);
        });
        server.on("api/v1/user/remove_voice", r -> {
            Data.User u = r.user();
            if (!u.voiceSignature.isEmpty()) {
                data.files.remove(u.voiceSignature.substring(u.voiceSignature.lastIndexOf('/') + 1));
            }
            u.voiceSignature = "";
            u.voiceTime = 0;
            return null;
        });
        server.on("api/v1/voice/token", r -> {
            Data.User u = r.user();
            JSONObject policy = new JSONObject();
            policy.put("scope", "voice");
            policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
            policy.put("fsizeLimit", VOICE_SIZE_LIMIT);
            // The middle part of this token is random and is never checked, since the upload
            // endpoint accepts a token only by looking it up in uploadTokens; Qiniu, by contrast,
            // signs its tokens with HMAC-SHA1 using the secret key over the encoded policy and
            // verifies that signature.
            String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            data.uploadTokens.put(token, u);
            return new JSONObject().put("token", token);
        });
        // The upload service: a form upload with the token, the file and "x:" values, answered as the
        // storage service does ({"key", "hash"} or an HTTP error with {"error"}). A voice upload
        // (x:add_env 4) becomes the uploader's voice signature.
        server.on("", r -> {
            String token = r.get("token");
            Data.User owner = token == null ? null : data.uploadTokens.get(token);
            if (owner == null) {
                return new StubServer.RawReply(401, new JSONObject().put("error", "bad token"));
            }
            JSONObject policy = new JSONObject(new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)),
                    StandardCharsets.UTF_8));
            if (policy.getLong("deadline") < System.currentTimeMillis() / 1000) {
                return new StubServer.RawReply(401, new JSONObject().put("error", "expired token"));
            }
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return new StubServer.RawReply(400, new JSONObject().put("error", "file is empty"));
            }
            if (file.length > policy.getInt("fsizeLimit")) {
                return new StubServer.RawReply(413, new JSONObject().put("error", "文件过大"));
            }
            // The stored name is always generated here and any key field in the form is ignored,
            // whereas Qiniu stores the file under the given key, or under the file's hash when
            // none is given.
            String name = "voice_" + data.nextId() + ".aac";
            data.files.put(name, file);
            if ("4".equals(r.get("x:add_env")) && owner.aiaiNum.equals(r.get("x:uid"))) {
                owner.voiceSignature = server.fileUrl(name);
                owner.voiceTime = r.getInt("x:voice_time", 0);
            }
            // The hash is a random UUID rather than one derived from the file's bytes as Qiniu's
            // is, so uploading the same file twice gives different hashes.
            return new StubServer.RawReply(200, new JSONObject().put("key", name).put("hash", UUID.randomUUID().toString()));
        });
    }

    /** The user fields a list row shows. */
    private static JSONObject userFields(Data.User u) throws Exception {
        JSONObject o = new JSONObject();
        o.put("uid", u.aiaiNum);
        o.put("nickName", u.nickName);
        o.put("picList", String.join(",", u.pics));
        o.put("vipType", String.valueOf(u.vipType));
        o.put("gender", u.gender);
        o.put("smType", String.valueOf(u.smType));
        o.put("age", String.valueOf(u.age));
        o.put("city", u.city);
        o.put("appellation_id", u.appellationId);
        return o;
    }

    /** One page (from 1) of the items, with is_end 1 on the last. */
    private static JSONObject page(List<Object> items, int page) throws Exception {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        int to = Math.min(items.size(), from + PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            list.put(items.get(i));
        }
        return new JSONObject().put("is_end", to >= items.size() ? 1 : 0).put("list", list);
    }
}
