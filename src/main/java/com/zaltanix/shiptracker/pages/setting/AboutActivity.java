/*
 * Displays the about page: onCreate sets the layout and then fills the version label.
 */
package com.zaltanix.shiptracker.pages.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zaltanix.cdt.R;
import com.zaltanix.shiptracker.pages.BaseActivity;

public class AboutActivity extends BaseActivity {

    private TextView versionNameView;

    private void initVersionView(){
        versionNameView = findViewById(R.id.tv_about_version_name);
        // The label shows this fixed literal string; no other code in this class sets it.
        versionNameView.setText("1.0.1");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initVersionView();
    }


}
