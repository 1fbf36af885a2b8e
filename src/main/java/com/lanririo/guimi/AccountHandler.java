package com.lanririo.guimi;

import android.content.Context;
import android.text.TextUtils;

import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.obj.Token;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.DbUtil;
import com.lidroid.xutils.DbUtils;

/**
 * Holds the logged-in account and its access token, backed by the AccountInfo and Token tables.
 */
public class AccountHandler {
    private static final AccountHandler INSTANCE = new AccountHandler();
    private AccountInfo loginUser;
    private Token token;

    public static AccountHandler getInstance() {
        return INSTANCE;
    }

    /** Reads the stored account and token, as the app starts. */
    public synchronized void load() {
        loginUser = null;
        token = null;
        getLoginUser();
        getAccessToken();
    }

    /** The logged-in account; read from the database when none is held. Null when none is stored. */
    public synchronized AccountInfo getLoginUser() {
        if (loginUser == null) {
            try {
                loginUser = DbUtil.getDbUtils().findFirst(AccountInfo.class);
            } catch (Exception e) {
                loginUser = null;
            }
        }
        return loginUser;
    }

    public synchronized void setLoginUser(AccountInfo info) {
        loginUser = info;
    }

    /** Replaces the stored token with this one. */
    public synchronized void saveToken(Token token) {
        this.token = token;
        try {
            DbUtils db = DbUtil.getDbUtils();
            db.deleteAll(Token.class);
            db.saveBindingId(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAccessToken() {
        if (token == null) {
            try {
                token = DbUtil.getDbUtils().findFirst(Token.class);
            } catch (Exception e) {
                token = null;
            }
        }
        return token == null ? "" : token.accessToken;
    }

    /** The profile is complete once it has a nickname and an avatar. */
    public boolean isInfoComplete() {
        AccountInfo info = getLoginUser();
        return info != null && !TextUtils.isEmpty(info.getNickName()) && !TextUtils.isEmpty(info.getAvartarUrl());
    }

    /** An incomplete profile opens the screen that completes it. */
    public void checkInfoComplete(Context context) {
        if (!isInfoComplete()) {
            ARoutUtil.navigate("/sm/perfect_information");
        }
    }
}
