/*
 * Holds the logged-in account's profile, counters and invite figures as a plain bean. Each field
 * has one getter and one setter that store and return the value as given, with no checks. A caller
 * fills it from the server's account info reply and reads it back field by field.
 */
package com.lanririo.guimi.obj;

/**
 * The logged-in account, as the server's account info returns it; stored as the single row of the
 * AccountInfo table.
 */
public class AccountInfo {
    /**
     * Row key of the stored account. As a primitive int it reads 0 until set.
     */
    private int id;
    private String aiaiNum;
    private String userName;
    private String nickName;
    private String avartarUrl;
    /**
     * One String rather than a list, so splitting it into separate pictures is left to whoever
     * reads it.
     */
    private String picList;
    /**
     * Reads 0 when never set, and a reader cannot tell that apart from a real 0 sent by the
     * server.
     */
    private int gender;
    /**
     * Held as text rather than a number, so it can be null and must be parsed before any
     * comparison or arithmetic.
     */
    private String age;
    private String birthDay;
    private String constellation;
    private String signature;
    private String city;
    private String label;
    /**
     * Height and weight read 0 when the reply left them unset.
     */
    private int height;
    private int weight;
    /**
     * An int, so it tops out at Integer.MAX_VALUE, while wealthTotal and charmTotal below are long
     * and hold far larger totals.
     */
    private int aiaiCoins;
    private int certificteStatue;
    private int smVipType;
    private String idPhotoSrc;
    private String appellationId;
    private long wealthTotal;
    private long charmTotal;
    /**
     * Counts held as Strings, so a missing value is null rather than 0, and adding to them needs
     * parsing first.
     */
    private String followNum;
    private String visitorNum;
    /** Invite panel: first- and second-level invitees, the reward total and the reward VIP months. */
    private String level1Invite;
    /**
     * Like level1Invite, these are text, so null means the value was not set, and any sum of them
     * needs parsing first.
     */
    private String level2Invite;
    private String inviteRewardTotal;
    private String rewardVipMonth;

    /**
     * Accessors do no validation or copying; a null String passed in stays null, and setting one
     * field leaves every other field unchanged.
     */
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAiaiNum() { return aiaiNum; }
    public void setAiaiNum(String aiaiNum) { this.aiaiNum = aiaiNum; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvartarUrl() { return avartarUrl; }
    public void setAvartarUrl(String avartarUrl) { this.avartarUrl = avartarUrl; }
    public String getPicList() { return picList; }
    public void setPicList(String picList) { this.picList = picList; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getBirthDay() { return birthDay; }
    public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
    public String getConstellation() { return constellation; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getAiaiCoins() { return aiaiCoins; }
    public void setAiaiCoins(int aiaiCoins) { this.aiaiCoins = aiaiCoins; }
    public int getCertificteStatue() { return certificteStatue; }
    public void setCertificteStatue(int certificteStatue) { this.certificteStatue = certificteStatue; }
    public int getSmVipType() { return smVipType; }
    public void setSmVipType(int smVipType) { this.smVipType = smVipType; }
    public String getIdPhotoSrc() { return idPhotoSrc; }
    public void setIdPhotoSrc(String idPhotoSrc) { this.idPhotoSrc = idPhotoSrc; }
    public String getAppellationId() { return appellationId; }
    public void setAppellationId(String appellationId) { this.appellationId = appellationId; }
    public long getWealthTotal() { return wealthTotal; }
    public void setWealthTotal(long wealthTotal) { this.wealthTotal = wealthTotal; }
    public long getCharmTotal() { return charmTotal; }
    public void setCharmTotal(long charmTotal) { this.charmTotal = charmTotal; }
    public String getFollowNum() { return followNum; }
    public void setFollowNum(String followNum) { this.followNum = followNum; }
    public String getVisitorNum() { return visitorNum; }
    public void setVisitorNum(String visitorNum) { this.visitorNum = visitorNum; }
    public String getLevel1Invite() { return level1Invite; }
    public void setLevel1Invite(String level1Invite) { this.level1Invite = level1Invite; }
    public String getLevel2Invite() { return level2Invite; }
    public void setLevel2Invite(String level2Invite) { this.level2Invite = level2Invite; }
    public String getInviteRewardTotal() { return inviteRewardTotal; }
    public void setInviteRewardTotal(String inviteRewardTotal) { this.inviteRewardTotal = inviteRewardTotal; }
    public String getRewardVipMonth() { return rewardVipMonth; }
    public void setRewardVipMonth(String rewardVipMonth) { this.rewardVipMonth = rewardVipMonth; }
}
