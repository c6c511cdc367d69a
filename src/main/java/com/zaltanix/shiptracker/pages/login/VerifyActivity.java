/*
 * Screen shown after a successful registration. It wires its title-bar right button, its
 * verify-login button and its later text to listeners that each receive this activity.
 */
package com.zaltanix.shiptracker.pages.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.view.components.TitleBar;
import com.zaltanix.shiptracker.pages.BaseActivity;

public class VerifyActivity extends BaseActivity {

    private Button verifyLoginButton;
    private TextView laterView;
    private TitleBar titleBar;

    /**
     * Each listener is built with this activity, which is the only context it is given here.
     */
    private void initViews() {
        titleBar = findViewById(R.id.layout_title_bar);
        titleBar.setOnRightButtonClick(new VerifyTitleRightListener(this));
        verifyLoginButton = findViewById(R.id.btn_verify_login);
        verifyLoginButton.setOnClickListener(new VerifyLoginClickListener(this));
        laterView = findViewById(R.id.btn_verify_later);
        laterView.setOnClickListener(new LaterClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        initViews();
    }
}
