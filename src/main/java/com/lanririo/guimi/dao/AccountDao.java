package com.lanririo.guimi.dao;

import com.lanririo.guimi.obj.AccountInfo;

import org.json.JSONObject;

/**
 * Reads the server's account JSON into an AccountInfo.
 */
public class AccountDao {
    public static void parseAccountInfo(JSONObject json, AccountInfo info) {
        info.setAiaiNum(json.optString("aiaiNum"));
        info.setUserName(json.optString("userName"));
        info.setNickName(json.optString("nickName"));
        info.setAvartarUrl(json.optString("avartarUrl"));
        info.setPicList(json.optString("picList"));
        info.setGender(json.optInt("gender"));
        info.setAge(json.optString("age", "0"));
        info.setBirthDay(json.optString("birthDay"));
        info.setConstellation(json.optString("constellation"));
        info.setSignature(json.optString("signature"));
        info.setCity(json.optString("city"));
        info.setLabel(json.optString("label"));
        info.setHeight(json.optInt("height"));
        info.setWeight(json.optInt("weight"));
        info.setAiaiCoins(json.optInt("aiaiCoins"));
        info.setCertificteStatue(json.optInt("certificteStatue"));
        info.setSmVipType(json.optInt("smVipType"));
        info.setIdPhotoSrc(json.optString("idPhotoSrc"));
    }
}
