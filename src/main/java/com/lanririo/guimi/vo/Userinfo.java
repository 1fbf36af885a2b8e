/*
 * Holds another user's profile in private fields behind getters and setters, and carries it
 * between screens as a Parcelable. Some setters are overloaded so either form can be handed in.
 * Text meant for a number field goes through a lenient parse that falls back to 0, and a number
 * meant for a text field goes through String.valueOf. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and the platform rebuilds instances through
 * CREATOR.
 */
package com.lanririo.guimi.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanririo.guimi.Define;

/**
 * Another user, as the server's user info returns it (see UserDao.parseUserinfo for the keys).
 * Values that the list models hand over as text or as numbers can be set either way.
 */
public class Userinfo implements Parcelable {
    private String aiaiNum;
    private String nickName;
    private String avartarUrl;
    /**
     * Kept as one string; this class neither splits nor parses it.
     */
    private String picList;
    private String idPhotoSrc;
    /** 1 male, 0 female; on the partner lists the partner type. */
    private int gender;
    private int age;
    private String constellation;
    private String city;
    private String signature;
    private int height;
    private int weight;
    private String vipType;
    private int smType;
    private String appellation_id;
    private int certifyStatus;
    private String activeTime;
    private String followNum;
    /** 1 when the logged-in user follows this user. */
    private int isFollow;
    /** 1 when the logged-in user has blocked this user. */
    private int isBlock;
    /**
     * These two totals are long, and they cross the parcel with writeLong and readLong, so values
     * beyond int range keep their value.
     */
    private long wealthTotal;
    private long charmTotal;
    /** "1" when the user takes video / voice calls. */
    private String videoSwitch;
    private String voiceSwitch;
    /** Coins per minute. */
    private int videoCallPrice;
    private int voiceCallPrice;

    /**
     * Leaves strings null and numbers 0; IdPhotoInfo, for one, creates an empty instance and has
     * UserDao.parseUserinfo fill it.
     */
    public Userinfo() {
    }

    /** The address of the avatar of the user with this id, served by the server. */
    public static String getAvatarUrl(String userId) {
        // The user id is appended as given, so the address is Define.SERVER_URL followed by
        // "api/v1/user/avatar?uid=123" for id "123", and by "api/v1/user/avatar?uid=" for null.
        return Define.SERVER_URL + "api/v1/user/avatar?uid=" + (userId == null ? "" : userId);
    }

    public String getAiaiNum() { return aiaiNum; }
    public void setAiaiNum(String aiaiNum) { this.aiaiNum = aiaiNum; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvartarUrl() { return avartarUrl; }
    public void setAvartarUrl(String avartarUrl) { this.avartarUrl = avartarUrl; }
    public String getPicList() { return picList; }
    public void setPicList(String picList) { this.picList = picList; }
    public String getIdPhotoSrc() { return idPhotoSrc; }
    public void setIdPhotoSrc(String idPhotoSrc) { this.idPhotoSrc = idPhotoSrc; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    /**
     * Text such as " 25 " becomes 25, while "abc" or "" becomes 0.
     */
    public void setAge(String age) { this.age = parseInt(age); }
    public String getConstellation() { return constellation; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String getVipType() { return vipType; }
    public void setVipType(String vipType) { this.vipType = vipType; }
    /**
     * The int form is stored as text, so 3 becomes "3".
     */
    public void setVipType(int vipType) { this.vipType = String.valueOf(vipType); }
    public int getSmType() { return smType; }
    public void setSmType(int smType) { this.smType = smType; }
    /**
     * Same lenient parse as setAge(String).
     */
    public void setSmType(String smType) { this.smType = parseInt(smType); }
    public String getAppellation_id() { return appellation_id; }
    public void setAppellation_id(String appellation_id) { this.appellation_id = appellation_id; }
    public void setAppellation_id(int appellation_id) { this.appellation_id = String.valueOf(appellation_id); }
    public int getCertifyStatus() { return certifyStatus; }
    public void setCertifyStatus(int certifyStatus) { this.certifyStatus = certifyStatus; }
    public String getActiveTime() { return activeTime; }
    public void setActiveTime(String activeTime) { this.activeTime = activeTime; }
    public String getFollowNum() { return followNum; }
    public void setFollowNum(String followNum) { this.followNum = followNum; }
    public int getIsFollow() { return isFollow; }
    public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
    public int getIsBlock() { return isBlock; }
    public void setIsBlock(int isBlock) { this.isBlock = isBlock; }
    public long getWealthTotal() { return wealthTotal; }
    public void setWealthTotal(long wealthTotal) { this.wealthTotal = wealthTotal; }
    /**
     * Parsed as a long, so "5000000000" is kept whole.
     */
    public void setWealthTotal(String wealthTotal) { this.wealthTotal = parseLong(wealthTotal); }
    public long getCharmTotal() { return charmTotal; }
    public void setCharmTotal(long charmTotal) { this.charmTotal = charmTotal; }
    public void setCharmTotal(String charmTotal) { this.charmTotal = parseLong(charmTotal); }
    public String getVideoSwitch() { return videoSwitch; }
    public void setVideoSwitch(String videoSwitch) { this.videoSwitch = videoSwitch; }
    /**
     * 1 becomes "1", the same text the field uses for a user who takes video calls.
     */
    public void setVideoSwitch(int videoSwitch) { this.videoSwitch = String.valueOf(videoSwitch); }
    public String getVoiceSwitch() { return voiceSwitch; }
    public void setVoiceSwitch(String voiceSwitch) { this.voiceSwitch = voiceSwitch; }
    public void setVoiceSwitch(int voiceSwitch) { this.voiceSwitch = String.valueOf(voiceSwitch); }
    public int getVideoCallPrice() { return videoCallPrice; }
    public void setVideoCallPrice(int videoCallPrice) { this.videoCallPrice = videoCallPrice; }
    /**
     * "30" gives 30 coins per minute; "" or null gives 0.
     */
    public void setVideoCallPrice(String videoCallPrice) { this.videoCallPrice = parseInt(videoCallPrice); }
    public int getVoiceCallPrice() { return voiceCallPrice; }
    public void setVoiceCallPrice(int voiceCallPrice) { this.voiceCallPrice = voiceCallPrice; }
    public void setVoiceCallPrice(String voiceCallPrice) { this.voiceCallPrice = parseInt(voiceCallPrice); }

    /**
     * Lenient int parse: null, blank or non-numeric text gives 0 instead of throwing.
     */
    private static int parseInt(String s) {
        try {
            // Surrounding spaces are trimmed first, so " 7 " parses as 7.
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // An out-of-range value also lands here, so "99999999999" gives 0, not a clipped
            // number.
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            // Same rules as parseInt, but with the long range, so "99999999999" parses.
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a field added or moved in one of
     * the two methods must change in the other too, or later values are read into the wrong
     * fields.
     */
    protected Userinfo(Parcel in) {
        aiaiNum = in.readString();
        nickName = in.readString();
        avartarUrl = in.readString();
        picList = in.readString();
        idPhotoSrc = in.readString();
        gender = in.readInt();
        age = in.readInt();
        constellation = in.readString();
        city = in.readString();
        signature = in.readString();
        height = in.readInt();
        weight = in.readInt();
        vipType = in.readString();
        smType = in.readInt();
        appellation_id = in.readString();
        certifyStatus = in.readInt();
        activeTime = in.readString();
        followNum = in.readString();
        isFollow = in.readInt();
        isBlock = in.readInt();
        // These two totals are read with readLong, matching writeLong, so both sides use eight
        // bytes.
        wealthTotal = in.readLong();
        charmTotal = in.readLong();
        videoSwitch = in.readString();
        voiceSwitch = in.readString();
        videoCallPrice = in.readInt();
        voiceCallPrice = in.readInt();
    }

    /**
     * Order here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aiaiNum);
        dest.writeString(nickName);
        dest.writeString(avartarUrl);
        dest.writeString(picList);
        dest.writeString(idPhotoSrc);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(constellation);
        dest.writeString(city);
        dest.writeString(signature);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeString(vipType);
        dest.writeInt(smType);
        dest.writeString(appellation_id);
        dest.writeInt(certifyStatus);
        dest.writeString(activeTime);
        dest.writeString(followNum);
        dest.writeInt(isFollow);
        dest.writeInt(isBlock);
        dest.writeLong(wealthTotal);
        dest.writeLong(charmTotal);
        dest.writeString(videoSwitch);
        dest.writeString(voiceSwitch);
        dest.writeInt(videoCallPrice);
        dest.writeInt(voiceCallPrice);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The platform looks up this static field by name to rebuild Userinfo from a parcel, so it
     * must stay public static and named CREATOR.
     */
    public static final Creator<Userinfo> CREATOR = new Creator<Userinfo>() {
        @Override
        public Userinfo createFromParcel(Parcel in) {
            return new Userinfo(in);
        }

        @Override
        public Userinfo[] newArray(int size) {
            // Slots start null; the platform fills them when it rebuilds a parcelled array.
            return new Userinfo[size];
        }
    };
}
