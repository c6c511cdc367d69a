package com.zaltanix.shiptracker.loader;

import android.app.Activity;

import com.zaltanix.shiptracker.pages.setting.ProgressCallback;

/**
 * Holds the settings screen's progress callback while the screen lives; release() drops it.
 */
public class SettingDataLoader {

    private Activity owner;
    private ProgressCallback callback;

    public SettingDataLoader(Activity owner) {
        this.owner = owner;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
        owner = null;
    }
}
