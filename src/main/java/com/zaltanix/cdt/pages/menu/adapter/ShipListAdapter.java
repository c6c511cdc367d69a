/*
 * Shows fleet groups and their ships in an expandable list, with popup menus to rename or ungroup
 * a group, hide or show ships, move a ship between groups and unfollow a ship. Hidden-ship flags
 * live in a local database per user; they are read into hideList when the adapter is built and
 * re-read after each write, and every child bind sets its switch from that list. Group and ship
 * menu callbacks either write those flags locally or call the remote API through rxSchedulerHelper
 * and a ProgressSubscriber bound to the activity. Success handlers then change list in place and
 * refresh the view, or call onShipNoneListener.shipNone().
 */
package com.zaltanix.cdt.pages.menu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.annotation.EventAnalyticTrace;
import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.db.DBHelper;
import com.zaltanix.cdt.listener.OnChildClick;
import com.zaltanix.cdt.listener.OnGroupClickListener;
import com.zaltanix.cdt.listener.OnShipNoneListener;
import com.zaltanix.cdt.model.FleetListBean;
import com.zaltanix.cdt.model.ShipHideBean;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.pages.menu.popwindow.GroupEditPop;
import com.zaltanix.cdt.pages.menu.popwindow.ShipEditPop;
import com.zaltanix.cdt.util.AndroidUtil;
import com.zaltanix.cdt.view.CustomDialog;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.RxUtilsKt;
import com.zaltanix.common.Type;
import com.zaltanix.common.subscribers.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

/**
 * The list passed in is stored by reference, not copied, so rename and ungroup edits made here
 * change the caller's list as well.
 */
public class ShipListAdapter extends BaseExpandableListAdapter {

    private UserInfo userInfo;
    private List<FleetListBean.ResultBeanX> list;
    private OnGroupClickListener onGroupClickListener;
    private OnChildClick onChildClick;
    private Activity context;
    private View shipListView;
    private OnShipNoneListener onShipNoneListener;
    private final LayoutInflater mInflater;
    /**
     * Ship identifiers (mmsi) whose stored ShipHideBean for this user is not open; a ship with no
     * stored row counts as shown.
     */
    private List<String> hideList;
    /**
     * Taken once from the logged-in account; the hide query and group-wide writes use it, while
     * the per-ship switch reads userInfo.getUserId() at click time.
     */
    private String userId;


    public ShipListAdapter(List<FleetListBean.ResultBeanX> list, Activity context, OnGroupClickListener onGroupClickListener, OnChildClick onChildClick, View shipListView, OnShipNoneListener onShipNoneListener) {
        super();
        // The account is dereferenced a few lines below, so the adapter can only be built while an
        // account is logged in.
        userInfo = LoginManager.getInstance().getLoginAccount();
        this.list = list;
        this.onGroupClickListener = onGroupClickListener;
        this.onChildClick = onChildClick;
        this.context = context;
        this.shipListView = shipListView;
        this.onShipNoneListener = onShipNoneListener;
        mInflater = LayoutInflater.from(context);
        userId = userInfo.getUserId();
        //初始化隐藏的船数据
        initHideList();
    }

    /**
     * Rebuilds hideList from scratch on each call; the new list is assigned only after the query
     * returns, so on a DbException the exception is printed and the previous hideList is kept.
     */
    private void initHideList() {
        List<ShipHideBean> shipHideBeans;
        try {
            shipHideBeans = DBHelper.getDbManager().selector(ShipHideBean.class).where("userId", "=", userId).findAll();
            hideList = new ArrayList<>();
            if (shipHideBeans != null) {
                for (int i = 0; i < shipHideBeans.size(); i++) {
                    // For stored rows {A open, B not open}, hideList becomes [B].
                    if (!shipHideBeans.get(i).isOpen()) {
                        hideList.add(shipHideBeans.get(i).getMmsi());
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on getResult() being non-null for each group.
        return list.get(groupPosition).getResult().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getResult().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only unique within its group, since it is just the child position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which shift when a group is removed.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused, so every text, image and listener is set again below to avoid
        // showing a previous group's data.
        if (convertView == null) {
            // 获得ConvertView
            convertView = mInflater.inflate(R.layout.ship_list_group_item, parent, false);
        }
        FleetListBean.ResultBeanX group = list.get(groupPosition);
        TextView groupName = convertView.findViewById(R.id.group_name);
        TextView groupColor = convertView.findViewById(R.id.group_color);
        ImageView editButton = convertView.findViewById(R.id.editBtn);
        TextView shipCount = convertView.findViewById(R.id.ship_count);
        ImageView groupIcon = convertView.findViewById(R.id.group_icon);
        LinearLayout linearLayout = convertView.findViewById(R.id.group_layout);
        // For a group of 3 ships the count reads "3" followed by the ship_list string.
        shipCount.setText(group.getResult().size() + context.getString(R.string.ship_list));
        if (TextUtils.isEmpty(group.getG_color())) {
            groupColor.setBackgroundColor(context.getResources().getColor(R.color.groupDefault));
        } else {
            // The colour is stored without '#', so "FF0000" becomes "#FF0000"; Color.parseColor
            // throws IllegalArgumentException for a malformed value.
            groupColor.setBackgroundColor(Color.parseColor("#" + group.getG_color()));
        }
        if (TextUtils.isEmpty(group.getG_name())) {
            groupName.setText(context.getResources().getString(R.string.fleet_group_default));
        } else {
            groupName.setText(group.getG_name());
        }
        if (isExpanded) {
            groupIcon.setImageResource(R.drawable.ship_group_open);
        } else {
            groupIcon.setImageResource(R.drawable.ship_group_retract);
        }

        // The listener is recreated on each bind and captures this bind's group and groupPosition.
        editButton.setOnClickListener(v -> {
            // For 5 ships with 2 of them in hideList, hiddenShip is 2 and showAll is true, so the
            // menu offers to show all; with 0 hidden it offers to hide all.
            int hiddenShip = 0;
            for (int i = 0; i < group.getResult().size(); i++) {
                if (hideList.contains(group.getResult().get(i).getMmsi())) {
                    hiddenShip++;
                }
            }
            // 组内有隐藏的船时批量显示，否则批量隐藏
            boolean showAll = hiddenShip != 0;
            // The first argument is true for a group without a g_id. The callback type picks the
            // action: 0 renames, 1 applies the bulk hide or show, 2 ungroups.
            new GroupEditPop(TextUtils.isEmpty(group.getG_id()), showAll, context, (type, newName, newColor) -> {
                if (type == 0) {
                    reName(group.getG_id(), newName, newColor, groupPosition);
                } else if (type == 1) {
                    for (int i = 0; i < group.getResult().size(); i++) {
                        try {
                            // showAll is saved as the open flag, so true shows every ship and
                            // false hides every ship; a failed write is printed and the loop goes
                            // on with the remaining ships.
                            DBHelper.getDbManager().saveOrUpdate(new ShipHideBean(group.getResult().get(i).getMmsi(), userId, showAll));
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    // hideList is re-read before notifying, so the rebound children show the new
                    // flags.
                    initHideList();
                    notifyDataSetInvalidated();
                    notifyDataSetChanged();
                } else if (type == 2) {
                    // unGroup is asynchronous; list changes only when the server replies, so this
                    // notification redraws the data as it is now.
                    unGroup(group.getG_id(), groupPosition);
                    initHideList();

                    notifyDataSetInvalidated();
                    notifyDataSetChanged();
                }
            }, group.getG_color(), group.getG_name()).showAtLocation(shipListView, Gravity.BOTTOM, 0, 0);
        });

        // A header tap only forwards the position; the listener decides whether to expand or
        // collapse.
        linearLayout.setOnClickListener(v -> onGroupClickListener.onGroupClickListener(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FleetListBean.ResultBeanX.ResultBean child = list.get(groupPosition).getResult().get(childPosition);

        if (convertView == null) {
            // 获得ConvertView
            convertView = mInflater.inflate(R.layout.ship_list_child_item, parent, false);
        }

        TextView shipName = convertView.findViewById(R.id.ship_name);
        LinearLayout contentLayout = convertView.findViewById(R.id.content_layout);
        TextView shipStatus = convertView.findViewById(R.id.ship_status);
        TextView checkStatus = convertView.findViewById(R.id.checkStatus);
        Switch aSwitch = convertView.findViewById(R.id.shipHideSwitch);
        ImageView childEditBtn = convertView.findViewById(R.id.childEditBtn);
        View bottomView = convertView.findViewById(R.id.bottomLine);
        View bottomViewAll = convertView.findViewById(R.id.bottomLineAll);
        // Only the last child gets the full-width line: in a group of 3 ships, childPosition 2
        // shows bottomLineAll and hides bottomLine.
        if (childPosition == list.get(groupPosition).getResult().size() - 1) {
            bottomViewAll.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            bottomViewAll.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }

        // Type 0 asks to unfollow the ship after a confirmation; type 1 moves it, where an empty
        // id removes it from its current group and any other id moves it into that group.
        childEditBtn.setOnClickListener(v -> new ShipEditPop(context, list.get(groupPosition).getG_id(), (type, id, name) -> {
            if (type == 0) {
                showDeleteDialog(child.getMmsi(), groupPosition, childPosition);
            } else if (type == 1) {
                if (TextUtils.isEmpty(id)) {
                    removeGroupShip(list.get(groupPosition).getG_id(), child.getMmsi());
                } else {
                    updateShipGroup(id, child.getMmsi());
                }
            }
        }).showAtLocation(shipListView, Gravity.BOTTOM, 0, 0));
        // A click listener rather than a checked-change listener, so the setChecked calls during
        // binding below write nothing; a checked switch saves the ship as open (shown).
        aSwitch.setOnClickListener(v -> {
            try {
                DBHelper.getDbManager().saveOrUpdate(new ShipHideBean(child.getMmsi(), userInfo.getUserId(), aSwitch.isChecked()));
                initHideList();
                if (aSwitch.isChecked()) {
                    checkStatus.setText(context.getString(R.string.ship_show));
                } else {
                    checkStatus.setText(context.getString(R.string.ship_hide));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        });
        // A recycled switch keeps its old state, so it is set from hideList on every bind.
        if (hideList.contains(child.getMmsi())) {
            aSwitch.setChecked(false);
        } else {
            aSwitch.setChecked(true);
        }
        if (aSwitch.isChecked()) {
            checkStatus.setText(context.getString(R.string.ship_show));
        } else {
            checkStatus.setText(context.getString(R.string.ship_hide));
        }
        if (TextUtils.isEmpty(child.getShipename())) {
            // Falls back to the mmsi when the ship has no name.
            shipName.setText(child.getMmsi());
        } else {
            shipName.setText(child.getShipename());
        }

        String status = "";
        // Codes "1" to "4" map to underway, anchored, moored and berthed; any other value leaves
        // status empty.
        if (child.getShip_status() != null && !TextUtils.isEmpty(child.getShip_status())) {
            if (child.getShip_status().equals("1")) {
                status = context.getString(R.string.ship_status_underway);
            } else if (child.getShip_status().equals("2")) {
                status = context.getString(R.string.ship_status_anchor);
            } else if (child.getShip_status().equals("3")) {
                status = context.getString(R.string.ship_status_mooring);
            } else if (child.getShip_status().equals("4")) {
                status = context.getString(R.string.ship_status_berth);
            }
        }
        // Elapsed time is appended only for a status other than "1" with an anchor time. The
        // current time is passed as whole seconds in a string: 12345678 ms becomes "12345".
        if (child.getAnchorTime() != null && !TextUtils.isEmpty(child.getShip_status()) && !child.getShip_status().equals("1")) {
            shipStatus.setText(status + AndroidUtil.getTimeYDHMSDifference(context, child.getAnchorTime(), System.currentTimeMillis() / 1000 + ""));
        } else {
            shipStatus.setText(status);
        }
        contentLayout.setOnClickListener(v -> {
            onChildClick.onChildClick(child.getMmsi());
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child taps are handled by contentLayout's listener instead of list selection.
        return false;
    }

    /**
     * Renames a group on the server; on code "0" the local group gets the new name and colour and
     * the list is redrawn, otherwise the server message is shown if there is one.
     */
    private void reName(String g_id, String groupName, String groupColor, int groupPosition) {
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .renameGroup(g_id, groupName, groupColor)
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(context, result -> {
                    if (result.getCode().equals("0")) {
                        Toast.makeText(context, R.string.update_group_success, Toast.LENGTH_SHORT).show();
                        list.get(groupPosition).setG_name(groupName);
                        list.get(groupPosition).setG_color(groupColor);
                        notifyDataSetInvalidated();
                        notifyDataSetChanged();
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void unGroup(String g_id, int groupPosition) {
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .removeGroup(g_id)
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(context, result -> {
                    // On code "0" the group's ships are appended to the group at index 0 before the
                    // group itself is removed.
                    if ("0".equals(result.getCode())) {
                        // Ships of the removed group join the group at index 0; e.g. 4 ships at
                        // index 0 plus 3 from index 2 make 7, and the group that was at index 3
                        // moves to index 2.
                        list.get(0).getResult().addAll(list.get(groupPosition).getResult());
                        list.remove(groupPosition);
                        notifyDataSetInvalidated();
                        notifyDataSetChanged();
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void removeShip(String mmsi) {
        // Unfollows the ship on the server. The success handler does not check the response code;
        // it calls shipNone() and refreshes without editing list here.
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .shipUnFocus(mmsi)
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(context, result -> {
                    onShipNoneListener.shipNone();
                    notifyDataSetInvalidated();
                    notifyDataSetChanged();
                }));
    }


    /**
     * Moves a ship into another group on the server; on code "0" it shows a toast and calls
     * shipNone(), and list is not edited here. Other codes show nothing.
     */
    private void updateShipGroup(String shipGroupId, String shipCode) {
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .modifyGroupShip(shipGroupId, shipCode)
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(context, newBaseResponse -> {
                    if ("0".equals(newBaseResponse.getCode())) {
                        Toast.makeText(context, R.string.ship_change_group_success, Toast.LENGTH_LONG).show();
                        onShipNoneListener.shipNone();
                    }
                }));
    }

    /**
     * Takes a ship out of its group on the server, with the same success handling as
     * updateShipGroup.
     */
    private void removeGroupShip(String groupId, String shipCode) {
        HttpClientFactory.INSTANCE.get(ApiService.class, Type.NEW)
                .removeGroupShip(groupId, shipCode)
                .compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new ProgressSubscriber<>(context, newBaseResponse -> {
                    if ("0".equals(newBaseResponse.getCode())) {
                        Toast.makeText(context, R.string.ship_change_group_success, Toast.LENGTH_LONG).show();
                        onShipNoneListener.shipNone();
                    }
                }));
    }

    /**
     * Asks for confirmation before unfollowing; the positive button calls removeShip and then
     * dismisses, and the negative button only dismisses.
     */
    @EventAnalyticTrace(eventId = "onClick", eventName = "删除船舶")
    private void showDeleteDialog(String mmsi, int groupPosition, int childPosition) {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setTitle(context.getString(R.string.ship_un_focus_title)).setPositiveButton(R.string.ship_un_focus_ok, v -> {
            removeShip(mmsi);
            customDialog.dismiss();
        }).setNegativeButton(R.string.ship_un_focus_cancel, v -> {
            customDialog.dismiss();
        }).show();
    }

}
