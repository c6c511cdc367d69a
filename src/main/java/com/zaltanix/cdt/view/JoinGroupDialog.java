/*
 * Shows the logged-in account's fleets as a selectable vertical list, with optional left and right
 * buttons and an add-group button. Callers set the buttons and the add listener through the
 * setters before the dialog is first shown, because init reads those fields only once, during
 * onCreate. onCreate then requests the fleet list for the account's user id. The response builds a
 * JoinGroupAdapter with one entry pre-checked, and getCheckGroupId and getCheckGroupName read the
 * current selection back from that adapter.
 */
package com.zaltanix.cdt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.model.FleetListBean;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.pages.menu.adapter.JoinGroupAdapter;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.RxUtilsKt;
import com.zaltanix.common.Type;
import com.zaltanix.common.subscribers.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupDialog extends Dialog {
    private Context context;
    private int mLeftBtnResId; //Left botton text
    private int mRightBtnResId; //Right botton text
    private View.OnClickListener mLeftBtnOnClickListener; //Left botton click
    private View.OnClickListener mRightBtnOnClickListener; //Right botton click
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private RecyclerView shipGroupList;
    private TextView addGroup;
    private JoinGroupAdapter adapter;
    /**
     * g_id of the fleet to pre-check; when empty, the entry whose own g_id is empty is pre-checked
     * instead.
     */
    private String defaultGroupId;
    /**
     * "1" switches the title to the update-group string; any other value keeps the layout's title.
     */
    private String type;

    public JoinGroupDialog(Context context, String defaultGroupId, String type) {
        super(context, R.style.Dialog);
        this.context = context;
        this.defaultGroupId = defaultGroupId;
        this.type = type;
    }

    /**
     * Returns "" until the fleet-list response has created the adapter, so an early call gives an
     * empty id rather than a selection.
     */
    public String getCheckGroupId() {
        if (adapter != null) {
            return adapter.getCheckGroupId();
        }
        return "";
    }

    public String getCheckGroupName() {
        if (adapter != null) {
            return adapter.getCheckGroupName();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_join_group);
        init();
        // The request is sent after init, so shipGroupList already exists when the response sets
        // its adapter.
        getShipGroupList();
    }

    //Initialization method for the dialog window
    private void init() {
        mTvLeftBtn = this.findViewById(R.id.dialog_left_btn);
        mTvRightBtn = this.findViewById(R.id.dialog_right_btn);
        shipGroupList = this.findViewById(R.id.groupList);
        addGroup = this.findViewById(R.id.addGroup);
        TextView tvTitle = this.findViewById(R.id.dialog_title);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        shipGroupList.setLayoutManager(manager);
        // Set the button text
        if (mLeftBtnResId != 0) {
            mTvLeftBtn.setText(mLeftBtnResId);
            mTvLeftBtn.setOnClickListener(mLeftBtnOnClickListener);
        } else {
            mTvLeftBtn.setVisibility(View.GONE);
            this.findViewById(R.id.dialog_btn_split).setVisibility(View.INVISIBLE);
        }
        if ("1".equals(type)) {
            tvTitle.setText(R.string.update_group);
        }
        mTvRightBtn.setText(mRightBtnResId);
        mTvRightBtn.setOnClickListener(mRightBtnOnClickListener);
        // addOnClickListener is read only here, so setAddGroup must be called before the dialog is
        // created to take effect.
        addGroup.setOnClickListener(addOnClickListener);
    }

    private View.OnClickListener addOnClickListener;

    public void setAddGroup(View.OnClickListener addOnClickListener) {
        this.addOnClickListener = addOnClickListener;
    }

    /**
     * Set the text of the right positive button and its click listening
     */
    public JoinGroupDialog setPositiveButton(int rightBtnResId, View.OnClickListener rightBtnOnClickListener) {
        this.mRightBtnResId = rightBtnResId;
        this.mRightBtnOnClickListener = rightBtnOnClickListener;
        return this;
    }

    /**
     * Set the text of the left negative button and its click listening
     */
    public JoinGroupDialog setNegativeButton(int leftBtnResId, View.OnClickListener leftBtnOnClickListener) {
        this.mLeftBtnResId = leftBtnResId;
        this.mLeftBtnOnClickListener = leftBtnOnClickListener;
        return this;
    }

    /**
     * Get the fleet list of the logged-in account
     */
    private void getShipGroupList() {
        UserInfo userInfo = LoginManager.getInstance().getLoginAccount();
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .getFleetList(userInfo.getUserId())
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(context, bean -> {
                    // Success needs errorcode "0" and a non-empty result; any other response falls
                    // through to the single placeholder row below.
                    if ("0".equals(bean.getErrorcode()) && bean.getResult() != null && bean.getResult().size() > 0) {
                        int checkGroupIndex = 0;
                        if (bean.getResult().size() > 0) {
                            if (!TextUtils.isEmpty(defaultGroupId)) {

                                // The loop does not break, so if several entries match, the last
                                // one wins; with no match, index 0 is kept. Example:
                                // defaultGroupId "7" with g_ids ["3","7","9"] selects index 1.
                                int temp = 0;
                                for (int i = 0; i < bean.getResult().size(); i++) {
                                    if (defaultGroupId.equals(bean.getResult().get(i).getG_id())) {
                                        temp = i;
                                    }
                                }
                                checkGroupIndex = temp;
                            } else {
                                // With no default id, the entry with an empty g_id is chosen (the
                                // last one if there are several), otherwise index 0.
                                int temp = 0;
                                for (int i = 0; i < bean.getResult().size(); i++) {
                                    if (TextUtils.isEmpty(bean.getResult().get(i).getG_id())) {
                                        temp = i;
                                    }
                                }
                                checkGroupIndex = temp;
                            }

                            // The check flag on the bean and the index passed to the adapter both
                            // mark the same row, so they agree on the initial selection.
                            bean.getResult().get(checkGroupIndex).setCheck(true);
                        }
                        adapter = new JoinGroupAdapter(context, checkGroupIndex, bean.getResult());
                        shipGroupList.setAdapter(adapter);

                    } else {
                        // Fallback list of one blank, pre-checked entry at index 0, so the dialog
                        // still shows one selectable row when the request yields no fleets.
                        List<FleetListBean.ResultBeanX> list = new ArrayList<>();
                        FleetListBean.ResultBeanX item = new FleetListBean.ResultBeanX();
                        item.setCheck(true);
                        list.add(item);
                        adapter = new JoinGroupAdapter(context, 0, list);
                        shipGroupList.setAdapter(adapter);
                    }
                }, false));
    }

}
