package com.lanririo.guimi.vo;

/**
 * A cached other user (the RemoteUser table); cleared together with the account.
 */
public class RemoteUser {
    public int id;
    public String aiaiNum;
    public String nickName;
    public String avatarUrl;
}
