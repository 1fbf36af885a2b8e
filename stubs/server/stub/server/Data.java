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
        public long registerTime = tick();
        public long activeTime = tick();
        /** The ID photo's review state, as the app reads it (0 none, 1 checking, 2 passed, 4 new one checking). */
        public int idPhotoStatus;
        public long idPhotoTime;
        /** The aiaiNums of the users who opened this user's profile, each once, the latest visit last. */
        public final List<String> visitors = new ArrayList<>();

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
                o.put("visitorNum", String.valueOf(visitors.size()));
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
                o.put("activeTime", activeText());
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
        /** Names this user gave other users, by their aiaiNum. */
        public final Map<String, String> remarks = new HashMap<>();
        /** Gifts this user has received: how many of each, by name. */
        public final Map<String, Integer> gifts = new LinkedHashMap<>();

        /** When this user was last active, as the profile shows it. */
        public String activeText() {
            long minutes = (System.currentTimeMillis() - activeTime) / 60000;
            return minutes < 5 ? "刚刚活跃" : minutes < 60 ? minutes + "分钟前活跃"
                    : minutes < 1440 ? minutes / 60 + "小时前活跃" : minutes / 1440 + "天前活跃";
        }

        /** The account as its owner sees it, with how many users follow it and its invites and reward left. */
        public JSONObject toAccountJson(Data data) {
            JSONObject o = toAccountJson();
            try {
                o.put("followNum", toUserinfoJson(data, null).getString("followNum"));
                int[] invites = MessageMeApi.inviteCounts(data, this);
                o.put("level1Invite", String.valueOf(invites[0]));
                o.put("level2Invite", String.valueOf(invites[1]));
                o.put("inviteRewardTotal", String.valueOf(MessageMeApi.rewardLeft(data, this)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return o;
        }
    }

    private static long lastTick;

    /** The time now, in milliseconds, strictly later than any earlier tick: events keep their order. */
    public static synchronized long tick() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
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

    /** A feedback ticket: what a user reported and the reply thread. */
    public static class Ticket {
        public String id;
        public String aiaiNum;
        public String content;
        public int classId;
        public List<String> pics = new ArrayList<>();
        public String createTime = FeedbackApi.now();
        public final List<JSONObject> comments = new ArrayList<>();
    }

    public final Map<String, Ticket> tickets = new LinkedHashMap<>();

    /** Opens a ticket for the user; returns it. */
    public Ticket addTicket(User user, int classId, String content, List<String> pics) {
        Ticket t = new Ticket();
        t.id = String.valueOf(nextId());
        t.aiaiNum = user.aiaiNum;
        t.classId = classId;
        t.content = content;
        t.pics.addAll(pics);
        tickets.put(t.id, t);
        return t;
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
    public final List<Report> reports = new ArrayList<>();

    /** A user's report of another user. */
    public static class Report {
        public String reporter;
        public String reported;
        public int classId;
        public String content;
    }
    /** Reported call records, by order number: the reported fields and the reporter's aiaiNum. */
    public final Map<String, Map<String, String>> callReports = new LinkedHashMap<>();
    /** A posted feed: its author, text, pictures' addresses and topic. */
    public static class Feed {
        public int id;
        public String aiaiNum;
        public String content = "";
        public List<String> pics = new ArrayList<>();
        public String topicId;
        public long createTime = System.currentTimeMillis();
    }

    /** A feed notice for one user: who posted what, when; read once the user lists them. */
    public static class Notice {
        public String toAiaiNum;
        public String fromAiaiNum;
        public String content;
        public long createTime = System.currentTimeMillis();
        public boolean read;
    }

    /** Feeds, oldest first. */
    public final List<Feed> feeds = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    /** The topics a feed can be posted under (id, name): the backend's own list. */
    public final Map<String, String> topics = new LinkedHashMap<>();
    /** A group: owner, members and pending applications (aiaiNums), pictures (URLs, at most six). */
    public static class Group {
        public String id;
        /** The group's chat id. */
        public String hxId;
        public String owner;
        public String name;
        public String description;
        public String classId;
        public int tickets;
        public int level = 1;
        public List<String> pics = new ArrayList<>();
        public long createTime = System.currentTimeMillis();
        public final java.util.Set<String> members = new java.util.LinkedHashSet<>();
        public final java.util.Set<String> applicants = new java.util.LinkedHashSet<>();
        /** The backend recommends this group in the accost tab. */
        public boolean recommended;
    }

    /** The group classes (the directory's tags) by id: the server's configuration. */
    public final Map<String, String> groupClasses = new LinkedHashMap<>();
    {
        groupClasses.put("1", "交友");
        groupClasses.put("2", "同城");
        groupClasses.put("3", "兴趣");
        groupClasses.put("4", "旅行");
    }
    public final List<Group> groups = new ArrayList<>();

    public Group group(String id) {
        for (Group g : groups) {
            if (g.id.equals(id)) return g;
        }
        return null;
    }

    /** A certification request: who sent it, the description and the pictures' addresses. */
    public static class Certification {
        public User user;
        public String desc;
        public List<String> pics = new ArrayList<>();
    }

    /** A VIP plan on sale; rmb is the price in fen, originalPrice the shown price before the discount. */
    public static class Plan {
        public final String id;
        public final String title;
        public final String extContent;
        public final int rmb;
        public final int originalPrice;

        Plan(String id, String title, String extContent, int rmb, int originalPrice) {
            this.id = id;
            this.title = title;
            this.extContent = extContent;
            this.rmb = rmb;
            this.originalPrice = originalPrice;
        }
    }

    /** A purchase of a plan; paid only once the payment service (not rebuilt) would confirm it. */
    public static class Order {
        public String orderNo;
        public User user;
        public Plan plan;
        public boolean paid;
    }

    public final List<Certification> certifications = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>(java.util.Arrays.asList(
            new Plan("1", "月度会员", "30天会员特权", 3000, 50),
            new Plan("2", "季度会员", "90天会员特权", 6800, 150),
            new Plan("3", "年度会员", "365天会员特权", 19800, 600)));
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** The activity/ad pictures (stored file names) of each screen type. */
    public final Map<Integer, List<String>> adImages = new HashMap<>();

    /** The payment of this order arrived (a test's own call): the buyer becomes a VIP. */
    public synchronized void payOrder(String orderNo) {
        Order order = orders.get(orderNo);
        order.paid = true;
        order.user.vipType = 1;
    }

    /** The review of this user's certification ended: 2 passed, 3 failed (a test's own call). */
    public synchronized void reviewCertification(User user, boolean passed) {
        user.certifyStatus = passed ? 2 : 3;
    }
}
