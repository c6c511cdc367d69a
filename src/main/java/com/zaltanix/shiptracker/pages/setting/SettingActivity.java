/*
 * Runs the settings screen: it shows the avatar and account passed in the launching intent, offers
 * logout, update and about entries, and keeps a notification switch in step with the server
 * reminder setting. initViews resolves the user id, wires the listeners and starts
 * LoadReminderTask, whose onSuccess stores reminderId and copies the server state into the switch.
 * syncReminder sends the switch state through UpdateReminderTask, gated by the synced and
 * pendingUpdate flags that both tasks set.
 */
package com.zaltanix.shiptracker.pages.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.shiptracker.api.ApiTask;
import com.zaltanix.shiptracker.api.net.ApiClient;
import com.zaltanix.shiptracker.api.net.ApiRequest;
import com.zaltanix.shiptracker.api.net.ApiResponse;
import com.zaltanix.shiptracker.loader.SettingDataLoader;
import com.zaltanix.cdt.util.LogUtil;
import com.zaltanix.shiptracker.util.DeviceUtils;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.shiptracker.pages.BaseActivity;
import com.zaltanix.shiptracker.pages.debug.DebugActivity;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    private static final int DEBUG_CLICKS = 5;
    private static final int DEBUG_MILLIS = 3000;
    /**
     * Static, so the last five click times are shared by every instance and survive the activity
     * being recreated; index 0 holds the oldest.
     */
    private static final long [] clickTimes = new long[DEBUG_CLICKS];

    // views
    private ImageView avatarView;
    private TextView accountView;
    private Switch notifySwitch;
    private Button logoutButton;
    private View updateView;
    private View aboutView;
    private View titleBarView;
    View loadingView;

    // task loaders
    private LoadReminderTask loadTask;
    private UpdateReminderTask updateTask;
    SettingDataLoader dataLoader;

    // sync status
    private boolean pendingUpdate;
    /**
     * False while the switch is being set to the server value, so syncReminder skips that change;
     * syncReminder sets it back to true.
     */
    private boolean synced;

    boolean firstLoad;
    private String userId;
    /**
     * Server id of the reminder record, taken from the load response and sent back as id in each
     * update.
     */
    String reminderId;

    private class LoadReminderTask extends ApiTask {

        public LoadReminderTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ApiResponse doInBackground(Void... voids) {
            ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.create("AppService/getReminderSetUp");
            builder.add("userId", userId);
            builder.add("productType", DeviceUtils.isAlternateProduct(MainApplication.getAppContext()) ? "2" : "1");
            ApiRequest request = builder.build();
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onSuccess(Activity activity, ApiResponse response) {
            super.onSuccess(activity, response);
            Object obj = response.getData();
            // Data that is null or not an ArrayList is ignored, leaving the switch unchanged.
            if(obj instanceof ArrayList){
                ArrayList list = (ArrayList) obj;
                for(Object item:list){
                    // Each item is written back to JSON and reparsed so its fields can be read by
                    // name whatever runtime type it has; every item overwrites reminderId, so the
                    // last one wins.
                    String json = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(item);
                    JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();

                    reminderId = jsonObject.get("id").getAsString();
                    // Only "1" counts as on; any other value turns the switch off.
                    boolean reminder = TextUtils.equals(jsonObject.get("isOpen").getAsString(), "1");
                    // sync status if changed
                    if(reminder != notifySwitch.isChecked()){
                        synced = false;
                        notifySwitch.setChecked(reminder);
                    }else {
                        synced = true;
                    }
                    // On a first load with an id, syncReminder runs with synced false: it sends
                    // nothing and only resets pendingUpdate to false and synced to true.
                    if(!TextUtils.isEmpty(reminderId) && firstLoad){
                        firstLoad = false;
                        synced = false;
                        syncReminder();
                    }
                }
            }
        }
    }

    private class UpdateReminderTask extends ApiTask {

        public UpdateReminderTask(Activity activity) {
            super(activity);
        }

        @Override
        protected ApiResponse doInBackground(Void... voids) {
            ApiRequest.ApiRequestBuilder builder = ApiRequest.ApiRequestBuilder.create("AppService/reminderSetUp");
            builder.add("userId", userId);
            builder.add("id", reminderId);
            // The switch is read when the background work runs, so isOpen reflects its state at
            // that moment, not when the task was created.
            builder.add("isOpen", notifySwitch.isChecked() ? "1" : "0");
            builder.add("productType", DeviceUtils.isAlternateProduct(MainApplication.getAppContext()) ? "2" : "1");
            ApiRequest request = builder.build();
            return parseResponse(ApiClient.getInstance().execute(request));
        }

        @Override
        protected void onFailure(Activity activity, ApiResponse response) {
            super.onFailure(activity, response);
            // revert the switch without sending another update
            pendingUpdate = true;
            notifySwitch.setChecked(!notifySwitch.isChecked());
        }
    }

    /**
     * Any earlier load is cancelled before a new one starts, so loadTask holds the latest request;
     * loads run on the thread pool.
     */
    final void loadReminderSetting(){
        if(loadTask != null){
            loadTask.cancel(true);
        }

        loadTask = new LoadReminderTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shifts the window left, dropping the oldest time, and appends now; if the oldest of the five
     * is within 3000 ms, the debug screen opens. Example: calls at 0, 500, 1000, 1500 and 2000 ms
     * leave clickTimes[0] at 0, which is at least 2000 - 3000, so it triggers. The array starts as
     * zeros, so fewer than five calls never qualify.
     */
    final void checkDebugClicks(){
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
        if(clickTimes[0] >= (System.currentTimeMillis() - DEBUG_MILLIS)){
            String debugTips = "您已在["+DEBUG_MILLIS+"]ms内连续点击【"+clickTimes.length+"】次了！！！";
            LogUtil.d(debugTips + ",enable debug");
            Intent debugIntent = new Intent(SettingActivity.this, DebugActivity.class);
            startActivity(debugIntent);
        }
    }

    private void initViews() {
        UserInfo account = LoginManager.getInstance().getLoginAccount();
        if(account != null){
            userId = account.getUserId();
        }

        dataLoader = new SettingDataLoader(this);
        avatarView = findViewById(R.id.iv_setting_avatar);
        Intent intent = getIntent();
        String avatarUrl = intent.getStringExtra("USER_AVATAR");
        if(!TextUtils.isEmpty(avatarUrl)){
            Glide.with(this).load(avatarUrl).into(avatarView);
        }

        accountView = findViewById(R.id.tv_setting_account);
        String accountPhone = intent.getStringExtra("USER_ACCOUNT");
        accountView.setText(accountPhone);

        notifySwitch = findViewById(R.id.switch_setting_notify);
        notifySwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));

        updateView = findViewById(R.id.layout_setting_update);
        updateView.setOnClickListener(new UpdateClickListener(this));

        aboutView = findViewById(R.id.layout_setting_about);
        aboutView.setOnClickListener(new AboutClickListener(this));

        logoutButton = findViewById(R.id.btn_setting_logout);
        logoutButton.setOnClickListener(new LogoutClickListener(this));

        titleBarView = findViewById(R.id.layout_title_bar);
        titleBarView.setOnClickListener(new TitleBarClickListener(this));

        loadingView = findViewById(R.id.loading);

        dataLoader.setCallback(new ProgressCallback(this));
        // Started last, after notifySwitch is found, because the load callback reads and sets that
        // switch.
        loadReminderSetting();
    }

    final void logout(){
        LoginManager.getInstance().logout();
        setResult(1000);
        finish();
    }

    // sends the switch state unless the change came from the server or from a revert
    final void syncReminder(){
        // Sends only when both flags allow it; a running update is cancelled and the new one
        // queued on the serial executor, so update requests run one at a time.
        if(synced && !pendingUpdate){
            if(updateTask != null){
                updateTask.cancel(true);
            }

            updateTask = new UpdateReminderTask(this);
            updateTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
        // Both flags are reset on every call, so a server change or a revert suppresses exactly
        // one syncReminder call.
        pendingUpdate = false;
        synced = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_reminder);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancels both tasks and releases the loader created in initViews before the base
        // teardown.
        if(updateTask != null){
            updateTask.cancel(true);
        }

        if(loadTask != null){
            loadTask.cancel(true);
        }

        dataLoader.release();
        super.onDestroy();
    }

}
