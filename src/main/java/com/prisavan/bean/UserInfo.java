/*
 * Logged-in user fields, each starting as an empty string. The new UserInfo that App.getUser
 * returns when nothing is stored therefore gives "" rather than null.
 */
package com.prisavan.bean;

/**
 * 登录用户
 */
public class UserInfo {
    private String uid = "";
    private String sessionid = "";
    private String nickname = "";
    private String username = "";

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
