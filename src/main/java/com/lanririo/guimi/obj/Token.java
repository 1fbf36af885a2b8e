package com.lanririo.guimi.obj;

/**
 * The stored access token of the logged-in account (one row in the Token table).
 */
public class Token {
    public int id;
    public String accessToken;
    public String refreshToken;
    public long expiresIn;
}
