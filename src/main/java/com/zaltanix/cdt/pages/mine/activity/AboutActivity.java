/*
 * Shows the about screen: the base activity inflates the layout from getLayoutId, then initData
 * writes a fixed version label.
 */
package com.zaltanix.cdt.pages.mine.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.BaseActivity;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_about_version_name)
    TextView mTvVersionName;

    @Override
    protected void initData() {
        // This is fixed text, not read from the installed package.
        mTvVersionName.setText("2.2.6");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
