/*
 * Fills a Userinfo the caller supplies from one user object in a server reply; it creates nothing
 * and keeps no state, so the same Userinfo can be refilled in place.
 */
package com.lanririo.guimi.dao;

import com.lanririo.guimi.vo.Userinfo;

import org.json.JSONObject;

/**
 * Reads the server's user JSON into a Userinfo; the keys are the Userinfo field names.
 */
public class UserDao {
    /**
     * Every field is read through an opt getter, so a missing key never throws: text becomes "",
     * numbers 0, while vipType, appellation_id, followNum and both call switches fall back to "0".
     */
    public static void parseUserinfo(JSONObject json, Userinfo info) {
        info.setAiaiNum(json.optString("aiaiNum"));
        info.setNickName(json.optString("nickName"));
        info.setAvartarUrl(json.optString("avartarUrl"));
        info.setPicList(json.optString("picList"));
        info.setIdPhotoSrc(json.optString("idPhotoSrc"));
        info.setGender(json.optInt("gender"));
        // Age is read as an int here, whereas AccountDao keeps the account's age as text.
        info.setAge(json.optInt("age"));
        info.setConstellation(json.optString("constellation"));
        info.setCity(json.optString("city"));
        info.setSignature(json.optString("signature"));
        info.setHeight(json.optInt("height"));
        info.setWeight(json.optInt("weight"));
        info.setVipType(json.optString("vipType", "0"));
        info.setSmType(json.optInt("smType"));
        info.setAppellation_id(json.optString("appellation_id", "0"));
        info.setCertifyStatus(json.optInt("certifyStatus"));
        info.setActiveTime(json.optString("activeTime"));
        info.setFollowNum(json.optString("followNum", "0"));
        info.setIsFollow(json.optInt("isFollow"));
        info.setIsBlock(json.optInt("isBlock"));
        info.setWealthTotal(json.optLong("wealthTotal"));
        info.setCharmTotal(json.optLong("charmTotal"));
        info.setVideoSwitch(json.optString("videoSwitch", "0"));
        info.setVoiceSwitch(json.optString("voiceSwitch", "0"));
        // optInt cuts a fractional price to its whole part, so 2.7 is stored as 2.
        info.setVideoCallPrice(json.optInt("videoCallPrice"));
        info.setVoiceCallPrice(json.optInt("voiceCallPrice"));
    }
}
