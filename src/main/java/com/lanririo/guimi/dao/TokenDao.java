package com.lanririo.guimi.dao;

import com.lanririo.guimi.obj.Token;

import org.json.JSONObject;

/**
 * Reads the server's token JSON into a Token.
 */
public class TokenDao {
    public static void parseJson(JSONObject json, Token token) {
        token.accessToken = json.optString("access_token", null);
        token.refreshToken = json.optString("refresh_token");
        token.expiresIn = json.optLong("expires_in");
    }
}
