/*
 * Moves account data between the server's JSON and the local database. parseAccountInfo copies
 * every known key into an AccountInfo the caller supplies, and saveLoginUser writes the account
 * AccountHandler holds. Freshly parsed data must be passed to AccountHandler.setLoginUser before
 * saveLoginUser can store it.
 */
package com.lanririo.guimi.dao;

import android.content.Context;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.util.DbUtil;
import com.lidroid.xutils.DbUtils;

import org.json.JSONObject;

/**
 * Reads the server's account JSON into an AccountInfo, and stores the logged-in account.
 */
public class AccountDao {
    /**
     * Each value comes from an opt getter, so a missing key never throws. Missing text becomes "",
     * missing numbers become 0, and the age and count fields fall back to "0". Every setter runs,
     * so a key absent from the reply overwrites what the AccountInfo held before.
     */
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
        info.setAppellationId(json.optString("appellationId", "0"));
        info.setWealthTotal(json.optLong("wealthTotal"));
        info.setCharmTotal(json.optLong("charmTotal"));
        info.setFollowNum(json.optString("followNum", "0"));
        info.setVisitorNum(json.optString("visitorNum", "0"));
        info.setLevel1Invite(json.optString("level1Invite", "0"));
        info.setLevel2Invite(json.optString("level2Invite", "0"));
        info.setInviteRewardTotal(json.optString("inviteRewardTotal", "0"));
        info.setRewardVipMonth(json.optString("rewardVipMonth", "0"));
    }

    /** Stores the account AccountHandler holds as the single row of the AccountInfo table. */
    public static void saveLoginUser(Context context) {
        // Uses the cached account, or the first stored row when none is cached; if neither exists,
        // nothing is written.
        AccountInfo info = AccountHandler.getInstance().getLoginUser();
        if (info == null) {
            return;
        }
        try {
            DbUtils db = DbUtil.getDbUtils();
            // Dropping the table removes any earlier row, so the saved account ends up as the only
            // one.
            db.dropTable(AccountInfo.class);
            db.saveBindingId(info);
        } catch (Exception e) {
            // Failures are only printed; the caller is not told, and the cached account in
            // AccountHandler is left as it was.
            e.printStackTrace();
        }
    }
}
