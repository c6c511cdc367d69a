package com.zaltanix.shiptracker.pages;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltanix.common.utils.LanguageUtil;

/**
 * Base of the other-version screens: an AppCompat screen in the saved language; each screen sets
 * its own layout.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }
}
