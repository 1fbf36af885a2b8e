/*
 * Part of the stub server: the data it keeps in memory.
 */
package stub.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
    public static class User {
        public String aiaiNum;
        public String tel;
        public String password;
        public String nickName = "";
        public String avatarUrl = "";
        public List<String> pics = new ArrayList<>();
        public int gender;
        public int age;
        public String birthDay = "";
        public String constellation = "";
        public String signature = "";
        public String city = "";
        public int height;
        public int weight;
        public int coins;
        public int certifyStatus;
        public int vipType;
        public String idPhotoSrc = "";
        public int smType;
        public int appellationId;
        public long wealthTotal;
        public long charmTotal;
        public int videoSwitch;
        public int voiceSwitch;
        public int videoCallPrice;
        public int voiceCallPrice;
        public final java.util.Set<String> following = new java.util.LinkedHashSet<>();
        public final java.util.Set<String> blocked = new java.util.LinkedHashSet<>();
        public long registerTime = System.currentTimeMillis();
        public long activeTime = System.currentTimeMillis();
        /** The ID photo's review state, as the app reads it (0 none, 1 checking, 2 passed, 4 new one checking). */
        public int idPhotoStatus;
        public long idPhotoTime;
        /** The invite code given when the profile was completed. */
        public String inviteCode = "";

        public JSONObject toAccountJson() {
            JSONObject o = new JSONObject();
            try {
                o.put("aiaiNum", aiaiNum);
                o.put("userName", tel);
                o.put("nickName", nickName);
                o.put("avartarUrl", avatarUrl);
                o.put("picList", String.join(",", pics));
                o.put("gender", gender);
                o.put("age", String.valueOf(age));
                o.put("birthDay", birthDay);
                o.put("constellation", constellation);
                o.put("signature", signature);
                o.put("city", city);
                o.put("height", height);
                o.put("weight", weight);
                o.put("aiaiCoins", coins);
                o.put("certificteStatue", certifyStatus);
                o.put("smVipType", vipType);
                o.put("idPhotoSrc", idPhotoSrc);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return o;
        }

        /** This user as another user sees them (the app's Userinfo keys). */
        public JSONObject toUserinfoJson(Data data, User viewer) {
            JSONObject o = new JSONObject();
            try {
                o.put("aiaiNum", aiaiNum);
                o.put("nickName", nickName);
                o.put("avartarUrl", avatarUrl);
                o.put("picList", String.join(",", pics));
                o.put("idPhotoSrc", idPhotoSrc);
                o.put("gender", gender);
                o.put("age", age);
                o.put("constellation", constellation);
                o.put("city", city);
                o.put("signature", signature);
                o.put("height", height);
                o.put("weight", weight);
                o.put("vipType", String.valueOf(vipType));
                o.put("smType", smType);
                o.put("appellation_id", String.valueOf(appellationId));
                o.put("certifyStatus", certifyStatus);
                o.put("activeTime", String.valueOf(activeTime));
                int followers = 0;
                for (User u : data.users.values()) {
                    if (u.following.contains(aiaiNum)) followers++;
                }
                o.put("followNum", String.valueOf(followers));
                o.put("isFollow", viewer != null && viewer.following.contains(aiaiNum) ? 1 : 0);
                o.put("isBlock", viewer != null && viewer.blocked.contains(aiaiNum) ? 1 : 0);
                o.put("wealthTotal", wealthTotal);
                o.put("charmTotal", charmTotal);
                o.put("videoSwitch", String.valueOf(videoSwitch));
                o.put("voiceSwitch", String.valueOf(voiceSwitch));
                o.put("videoCallPrice", videoCallPrice);
                o.put("voiceCallPrice", voiceCallPrice);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return o;
        }

        /** The voice signature (served address, seconds), whether the user shows in the voice list, and when the call settings were saved. */
        public String voiceSignature = "";
        public int voiceTime;
        public int display;
        public long callSettingTime;
        /** The aiaiNum of the user whose invite code this user entered, or null. */
        public String invitedBy;
        /** Invite reward this user has already exchanged. */
        public int inviteRewardExchanged;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Verification codes by phone, as they would have been sent by SMS. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** One-time login codes, by code. */
    public final Map<String, User> loginCodes = new HashMap<>();
    public final Map<String, User> tokens = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextAiaiNum = 1000001;
    private int nextId = 1;

    public synchronized String newAiaiNum() {
        return String.valueOf(nextAiaiNum++);
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public User userByTel(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel) || u.aiaiNum.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A group: its owner and members, and whether the backend recommends it. */
    public static class Group {
        public String id;
        public String hxId;
        public String name = "";
        public String description = "";
        public String pic = "";
        public String classId = "";
        public String tickets = "0";
        public String owner;
        public int level = 1;
        public boolean recommended;
        public final java.util.Set<String> members = new java.util.LinkedHashSet<>();
    }

    public final List<Group> groups = new ArrayList<>();
    /** A video a user added, with its cover picture. */
    public static class Video {
        public int id;
        public String uid;
        public String url;
        public String thumb;
        public int width;
        public int height;
        public long createTime = System.currentTimeMillis();
    }

    /** Videos, newest last. */
    public final List<Video> videos = new ArrayList<>();
    /** Upload tokens handed out, with the user each belongs to. */
    public final Map<String, User> uploadTokens = new HashMap<>();
}
