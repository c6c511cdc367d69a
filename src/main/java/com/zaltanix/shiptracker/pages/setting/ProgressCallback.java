package com.zaltanix.shiptracker.pages.setting;

/**
 * The settings screen's progress callback, which its data loader holds while the screen lives.
 */
public class ProgressCallback {

    private final SettingActivity host;

    ProgressCallback(SettingActivity host) {
        this.host = host;
    }
}
