/*
 * User profile parsed by Gson: user id, phone-or-email and avatar URL, each bound to an explicit
 * key and given a getter and a setter.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    /**
     * userId : 用户id
     * phoneOrEmail : 手机号或邮箱
     * headUrl : 头像
     */
    @SerializedName("userId")
    private String userId;
    @SerializedName("phoneOrEmail")
    private String phoneOrEmail;
    @SerializedName("headUrl")
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public String getPhoneOrEmail() {
        return phoneOrEmail;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoneOrEmail(String phoneOrEmail) {
        this.phoneOrEmail = phoneOrEmail;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Builds a one-line summary with each field in quotes. A null field prints as the text null
     * inside quotes, for example userId='null'.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", phoneOrEmail='" + phoneOrEmail + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
