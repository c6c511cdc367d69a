/*
 * Version update information parsed by Gson: app and map versions, download URL, release time,
 * description and a force flag, plus a filePath that can be set afterwards. The download URL is
 * read from either apkUrl or appUrl. If both keys appear, Gson keeps the one processed last.
 */
package com.zaltanix.cdt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 版本更新接口
 */
public class UpdateInfo {

    /**
     * appVersion : 版本号
     * releaseTime : 发布时间
     * isForceUpdate : 2是强制更新
     * areaVersion :地图版本号
     * appUrl : Android url
     * cont : 版本内容
     */

    @SerializedName(alternate = {"appUrl"}, value = "apkUrl")
    private String apkUrl;
    private String appVersion;
    private long releaseTime;
    /**
     * Accepts areaVersion or the lower-case areaversion. When both are present, the one later in
     * the JSON wins.
     */
    @SerializedName(alternate = {"areaversion"}, value = "areaVersion")
    private String areaVersion;
    /**
     * Kept as the raw string so isForceUpdate can test it. A JSON number 2 is also read as the
     * string "2".
     */
    @SerializedName("isForceUpdate")
    private String forceUpdate;
    private String cont;
    /**
     * Has no annotation, so it binds to a filePath key if the JSON has one, and setFilePath can
     * overwrite it later.
     */
    private String filePath;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getAreaVersion() {
        return areaVersion;
    }

    public void setAreaVersion(String areaVersion) {
        this.areaVersion = areaVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    /**
     * TextUtils.equals handles null, so this is true only for exactly "2". null, "1", "2.0" and "
     * 2" all give false.
     */
    public boolean isForceUpdate() {
        return TextUtils.equals(forceUpdate, "2");
    }

    public void setForceUpdate(String isForceUpdate) {
        this.forceUpdate = isForceUpdate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }
}
