/*
 * Runs at launch and chooses the first screen from two stored flags. With the agreement already
 * accepted, it waits 2000 ms on mHandler and then opens the home page, or the welcome pages if
 * they have not been seen yet. Without it, a tip dialog is shown first. Accepting there, or in the
 * follow-up confirm dialog, stores the flag, starts the SDK and opens the home page directly, so
 * the welcome pages are skipped on that launch. Declining the confirm dialog closes the screen
 * without storing anything.
 */
package com.zaltanix.cdt.pages.main;

import android.content.Intent;
import android.os.Handler;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.BaseActivity;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.util.CommonSDKInit;
import com.zaltanix.cdt.util.PrefUtil;
import com.zaltanix.cdt.view.AgreementConfirmDialog;
import com.zaltanix.cdt.view.AgreementTipDialog;

public class SplashActivity extends BaseActivity {

    /**
     * Created only on the already-agreed path. On the dialog path it stays null, which is why
     * onDestroy checks it.
     */
    private Handler mHandler;
    AgreementConfirmDialog agreementConfirmDialog;
    AgreementTipDialog agreementTipDialog;

    @Override
    protected void initData() {
        init();
    }

    private void init() {
        // The default is false, so a fresh install with no stored value always goes to the
        // agreement dialogs.
        if (PrefUtil.getBoolean(MainApplication.getAppContext(), "AGREE_AGREEMENT", false)) {
            mHandler = new Handler();
            jumpToMainPage();
        } else {
            showAgreement();
        }

    }

    private void jumpToMainPage() {
        boolean hasShowWelcome = PrefUtil.getBoolean(MainApplication.getAppContext(), "HAS_SHOW_WELCOME", false);
        // Opens the home page, or the welcome pages until they have been seen, after a 2000 ms
        // delay. finish() takes the splash screen off the back stack.
        mHandler.postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, hasShowWelcome ? HomeActivity.class : WelcomeActivity.class));
            finish();
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the two seconds opens nothing.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    private void showAgreement() {
        // Skips building a second tip dialog while one is already on screen.
        if (agreementTipDialog != null && agreementTipDialog.isShowing()) {
            return;
        }
        agreementTipDialog = new AgreementTipDialog(this);
        agreementTipDialog.getResourceBuilder()
                .setLeftBtnClickListener(() -> {
                    showAgreementConfirm();
                    agreementTipDialog.cancel();
                })
                .setDialogCancelable(false)
                .setDialogCanceledOnTouchOutside(false)
                .setRightBtnClickListener(() -> {
                    // The flag is stored before the SDK starts, so the next launch takes the
                    // delayed path in init.
                    PrefUtil.setBoolean(MainApplication.getAppContext(), "AGREE_AGREEMENT", true);
                    agreementTipDialog.cancel();
                    CommonSDKInit.INSTANCE.initSdk(SplashActivity.this);
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                });
        agreementTipDialog.show();
    }

    private void showAgreementConfirm() {
        // Keeps a second confirm dialog from stacking on top of the first.
        if (agreementConfirmDialog != null && agreementConfirmDialog.isShowing()) {
            return;
        }
        agreementConfirmDialog = new AgreementConfirmDialog(this);
        agreementConfirmDialog.getResourceBuilder()
                .setLeftBtnClickListener(() -> {
                    // A second refusal only finishes the screen. The flag stays unset, so the next
                    // launch shows the tip dialog again.
                    agreementConfirmDialog.cancel();
                    finish();
                })
                .setDialogCancelable(false)
                .setDialogCanceledOnTouchOutside(false)
                .setRightBtnClickListener(() -> {
                    PrefUtil.setBoolean(MainApplication.getAppContext(), "AGREE_AGREEMENT", true);
                    agreementConfirmDialog.cancel();
                    CommonSDKInit.INSTANCE.initSdk(SplashActivity.this);
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                });
        agreementConfirmDialog.show();
    }
}
