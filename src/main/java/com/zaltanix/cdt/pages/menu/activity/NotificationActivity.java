/*
 * Shows the logged-in user's messages in a RecyclerView with pull-to-refresh and load-more.
 * Without a login it opens LoginActivity and skips all setup. loadData asks for pages of 10, and
 * for load-more it passes the last received message id as a cursor. Messages of CUSTOM_TYPE are
 * removed from each page and only switch on the hasCustomMsg banner. The rest are appended to
 * mDatas, which the adapter shares. After each successful response, setRead marks messages as read
 * on the server.
 */
package com.zaltanix.cdt.pages.menu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.annotation.EventAnalyticTrace;
import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.BaseActivity;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.listener.UpdateListener;
import com.zaltanix.cdt.model.BaseResponse;
import com.zaltanix.cdt.model.NewMessageListBean;
import com.zaltanix.cdt.model.NotifyInfo;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.pages.menu.adapter.NotifyAdapter;
import com.zaltanix.cdt.pages.mine.activity.NotifySettingActivity;
import com.zaltanix.cdt.util.CheckPushStatusUtils;
import com.zaltanix.cdt.util.UpdateUtils;
import com.zaltanix.cdt.view.CustomDialog;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.RxUtilsKt;
import com.zaltanix.common.Type;
import com.zaltanix.common.subscribers.ProgressSubscriber;
import com.zaltanix.common.subscribers.SubscriberListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
public class NotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.has_custom_msg)
    View hasCustomMsg;
    @BindView(R.id.layout_empty_view)
    View layout_empty_view;
    @BindView(R.id.layout_refresh)
    SwipeToLoadLayout mRefreshLayout;
    @BindView(R.id.img_back)
    ImageView back;
    @BindView(R.id.img_setting)
    ImageView setting;
    /**
     * Any page containing a custom message sets this to true. Nothing sets it back, so the banner
     * stays visible for the rest of the activity's life.
     */
    private boolean hasCustomArea;
    /**
     * Set by the load-more listener and cleared after every response, so a refresh always requests
     * the first page.
     */
    private boolean mLoadMore;
    private NotifyAdapter mAdapter;

    private List<NotifyInfo> mDatas;
    private UserInfo userInfo;

    /**
     * The cursor is the id of the last message in the most recent non-empty page. It is sent only
     * while loading more.
     */
    private String mMessageId = "";
    private RecyclerView mRecyclerView;
    public static int CUSTOM_TYPE = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }


    @Override
    protected void initData() {
        init();
    }

    private void init() {
        userInfo = LoginManager.getInstance().getLoginAccount();
        // The activity stays open behind the login page, but with no list, listeners or adapter
        // set up.
        if (userInfo == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        mRecyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // On first init mDatas is null, so this branch always triggers the first load.
        if (mDatas == null || mDatas.isEmpty()) {
            mDatas = new ArrayList<>();
            loadData();
        }

        mAdapter = new NotifyAdapter(this, mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this::loadData);
        mRefreshLayout.setOnLoadMoreListener(() -> {
            mLoadMore = true;
            loadData();
        });

        // Tapping the banner runs a version check whose callbacks do nothing here.
        hasCustomMsg.setOnClickListener(v -> {
            UpdateUtils.INSTANCE.getVersion(NotificationActivity.this, new UpdateListener() {
                @Override
                public void newVersion() {

                }

                @Override
                public void noneNewVersion() {

                }
            }, false);
        });

        back.setOnClickListener(this);
        setting.setOnClickListener(this);
        // With the app's notifications switched off, the user is asked to switch them on.
        if (!CheckPushStatusUtils.INSTANCE.checkPushSwitchStatus(this)) {
            showDialog();
        }
    }

    private void loadData() {
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .getMessage("cdt", mLoadMore ? mMessageId : "", "", "10")
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber(this, new SubscriberListener<NewMessageListBean>() {
                    @Override
                    public void onSuccess(NewMessageListBean data) {
                        if ("0".equals(data.getCode())) {
                            // The empty view is shown only when there is no result, or when the
                            // first-ever page is empty. An empty later page keeps the list
                            // visible.
                            if (data.getResult() == null || (data.getResult().size() == 0 && TextUtils.isEmpty(mMessageId))) {
                                layout_empty_view.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            } else {
                                layout_empty_view.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            // A refresh replaces the list, so it is cleared while the layout
                            // still reports the refresh.
                            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                                mDatas.clear();
                            }
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(false);
                                mRefreshLayout.setLoadingMore(false);
                            }
                            mLoadMore = false;
                            // No result at all counts as an empty page.
                            if (data.getResult() == null) {
                                data.setResult(new ArrayList<>());
                            }

                            if (data.getResult().size() > 0) {
                                // For example, a page with ids 50 down to 41 leaves mMessageId as
                                // "41" for the next load-more.
                                mMessageId = String.valueOf(data.getResult().get(data.getResult().size() - 1).getId());
                            }
                            // The loop walks backwards, so removing index i does not shift the
                            // items still to be checked.
                            for (int i = data.getResult().size() - 1; i >= 0; i--) {
                                if (data.getResult().get(i).getMsgType() == CUSTOM_TYPE) {
                                    hasCustomArea = true;
                                    data.getResult().remove(i);
                                }
                            }

                            if (hasCustomArea) {
                                hasCustomMsg.setVisibility(View.VISIBLE);
                            } else {
                                hasCustomMsg.setVisibility(View.GONE);
                            }

                            mDatas.addAll(data.getResult());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            layout_empty_view.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        }
                        // This runs after every successful response, including those with a
                        // non-"0" code.
                        setRead();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mLoadMore = false;
                        layout_empty_view.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }));
    }

    private void setRead() {
        // The user id and "1" are sent. Both the success and the failure results are ignored.
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.OLD).setMsgRead(userInfo.getUserId(), "1")
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber(this, new SubscriberListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_setting:
                rightClick();
                break;
        }
    }

    private void showDialog() {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(getString(R.string.notify_dialog_title))
                .setMessage(getString(R.string.notify_dialog_content))
                .setPositiveButton(R.string.notify_dialog_ok, view -> {
                    CheckPushStatusUtils.INSTANCE.intentPushSetting(NotificationActivity.this);
                    dialog.dismiss();
                });
        dialog.setNegativeButton(R.string.notify_dialog_cancel, view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Opens the notification settings page. The annotation tags this click as an analytics event.
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "提醒设置")
    private void rightClick() {
        startActivity(new Intent(this, NotifySettingActivity.class));
    }

}
