/*
 * Login reply whose result object carries a user record: user id, access token, open and union
 * ids, mobile, mail and head image. Every field has an explicit SerializedName equal to its Java
 * name, so renaming a field keeps the JSON mapping intact.
 */
package com.zaltanix.cdt.model;

import com.google.gson.annotations.SerializedName;

public class WeChatLoginBean extends NewBaseResponse {

    /**
     * Maps the key result to a field with a different name. getWeChatUserBean returns null when
     * result is absent.
     */
    @SerializedName("result")
    private WeChatUserBean weChatUserBean;

    public WeChatUserBean getWeChatUserBean() {
        return weChatUserBean;
    }

    /**
     * Non-static inner class with public setters, so code outside deserialization can fill or
     * overwrite any value, accessToken included.
     */
    public class WeChatUserBean {
        @SerializedName("userId")
        private String userId;
        @SerializedName("accessToken")
        private String accessToken;
        @SerializedName("openId")
        private String openId;
        @SerializedName("unionId")
        private String unionId;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("mail")
        private String mail;
        @SerializedName("headImg")
        private String headImg;

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getOpenId() {
            return openId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMail() {
            return mail;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
