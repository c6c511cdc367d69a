/*
 * Shows the splash screen: initViews preloads an ad through AdManager when the app config enables
 * it, then inflates the ad stub if an ad is available, or otherwise the default stub plus a
 * delayed jump. onCreate finally attaches a SplashAdLoader.
 */
package com.zaltanix.shiptracker.pages.splash;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.ViewStub;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.shiptracker.core.AppConfig;
import com.zaltanix.cdt.util.PrefUtil;
import com.zaltanix.shiptracker.pages.BaseActivity;

public class SplashActivity extends BaseActivity {

    private SplashAdLoader splashLoader;
    private ViewStub adStub;
    private ViewStub defaultStub;
    private Handler handler;
    private AppConfig appConfig;

    private void preloadAd(){
        AdManager.getInstance().preload();
    }

    private void initViews(){
        adStub = findViewById(R.id.stub_splash_ad);
        defaultStub = findViewById(R.id.stub_splash_default);

        handler = new Handler();
        appConfig = MainApplication.getAppConfig();

        if(appConfig.isAdPreloadEnabled()){
            preloadAd();
        }

        if(AdManager.getInstance().getAd() != null){
            adStub.inflate();
        }else {
            defaultStub.inflate();
            scheduleJump();
        }
    }

    private void scheduleJump(){
        // The welcome flag is read once at scheduling time and handed to the runnable; the delay
        // comes from the app config.
        boolean hasShown = PrefUtil.getBoolean(MainApplication.getAppContext(), "HAS_SHOW_WELCOME", false);
        handler.postDelayed(new DelayedJumpRunnable(this, hasShown), appConfig.getSplashDelay());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();

        // Attached after initViews, so whichever stub was chosen is already inflated.
        splashLoader = new SplashAdLoader();
        splashLoader.attach(SplashActivity.this);
    }

}
