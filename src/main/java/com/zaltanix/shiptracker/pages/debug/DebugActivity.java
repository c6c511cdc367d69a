/*
 * Debug screen whose only wired control is a button that hands this activity to GoMainPageListener
 * on click.
 */
package com.zaltanix.shiptracker.pages.debug;

import android.os.Bundle;

import com.zaltanix.cdt.R;
import com.zaltanix.shiptracker.pages.BaseActivity;

public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_main_page_url).setOnClickListener(new GoMainPageListener(this));
    }
}
