/*
 * Binds a list of ship notifications to rows of one shared layout and lets the user pick one. Each
 * row's status word, status color and up to three detail lines depend on the message type. Type
 * DEFAULT shows ship status with a port, RISK and CUSTOM show area events, and VOYAGE shows which
 * of draft, destination and ETA changed. The UI language is read once, when the adapter is built.
 * Tapping a row hands that notification back to the calling activity as a JSON extra with result
 * code 1, then closes the activity.
 */
package com.zaltanix.cdt.pages.menu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.emnu.ShipStatus;
import com.zaltanix.cdt.model.NotifyContent;
import com.zaltanix.cdt.model.NotifyInfo;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.util.SysUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.NotifyHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * Message type codes compared with getMsgType() in onBindViewHolder; a type matching none of
     * them leaves status and route empty and the color at 0.
     */
    public static int RISK_TYPE = 2;
    public static int CUSTOM_TYPE = 3;
    public static int VOYAGE_TYPE = 4;
    public static int DEFAULT_TYPE = 1;

    private List<NotifyInfo> mDatas;
    private Activity mActivity;
    /**
     * Set once in the constructor, so a language change later only shows up in a new adapter.
     */
    private boolean isZh;

    public NotifyAdapter(Activity activity, List<NotifyInfo> datas) {
        mActivity = activity;
        mDatas = datas;
        String lang = SysUtil.getLang(MainApplication.getAppContext());
        isZh = TextUtils.equals(lang, "zh");
    }

    @NonNull
    @Override
    public NotifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every row inflates the same item_notify layout.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_notify, parent, false);
        return new NotifyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotifyHolder holder, int position) {
        NotifyInfo notifyInfo = mDatas.get(position);
        NotifyContent notifyContent = notifyInfo.getNotifyContent();

        holder.mTvTitle.setText(notifyContent.getShipName());
        // Holders are recycled and the VOYAGE branch may hide the route row, so it is made visible
        // again on every bind.
        holder.mTvRoute.setVisibility(View.VISIBLE);
        // Port and ETA rows only ever appear for VOYAGE; that branch may hide them again when the
        // field did not change.
        if (notifyInfo.getMsgType() == VOYAGE_TYPE) {
            holder.mTvPortName.setVisibility(View.VISIBLE);
            holder.mTvETA.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPortName.setVisibility(View.GONE);
            holder.mTvETA.setVisibility(View.GONE);
        }
        String status = "";
        String route = "";
        // Color 0 is fully transparent as ARGB, so an unmatched type or area type renders the
        // status text invisible.
        int color = 0;
        if (notifyInfo.getMsgType() == DEFAULT_TYPE) {
            ShipStatus shipStatus = ShipStatus.findByStatus(notifyContent.getShipStatus());
            status = isZh ? shipStatus.getDesc(mActivity) : shipStatus.name();
            color = shipStatus == ShipStatus.Sail ? mActivity.getResources().getColor(R.color.green) : mActivity.getResources().getColor(R.color.orange);
            // Joins status and port: English uses " from " while sailing and " on " otherwise,
            // e.g. Sail at port X gives "Sail from X". Chinese uses a single space, and the port
            // goes first only while sailing.
            String desc = isZh ? " " : (shipStatus == ShipStatus.Sail ? " from " : " on ");
            if (TextUtils.isEmpty(notifyContent.getPortName())) {
                // Without a port name the route line is just the status word.
                route = status;
            } else {
                route = isZh && shipStatus == ShipStatus.Sail ?
                        notifyContent.getPortName() + desc + status : status + desc + notifyContent.getPortName();
            }
        } else if (notifyInfo.getMsgType() == RISK_TYPE) {
            // Only area types "1", "3" and "5" are handled; any other value leaves status, route
            // and color at their defaults.
            if ("1".equals(notifyContent.getType())) {
                //1. 进入
                color = mActivity.getResources().getColor(R.color.area_in);
                status = mActivity.getString(R.string.area_name_in);
                route = mActivity.getResources().getString(R.string.risk_area_name_in, notifyContent.getGroupName());
            } else if ("3".equals(notifyContent.getType())) {
                //3. 下水
                color = mActivity.getResources().getColor(R.color.area_off);
                status = mActivity.getString(R.string.area_name_off);
                route = mActivity.getResources().getString(R.string.risk_area_name_off, notifyContent.getGroupName());
            } else if ("5".equals(notifyContent.getType())) {
                //5. 上水
                color = mActivity.getResources().getColor(R.color.area_on);
                status = mActivity.getString(R.string.area_name_on);
                // Unlike the other two formats, this one takes three arguments: group name, round
                // and unit.
                route = mActivity.getResources().getString(R.string.risk_area_name_on, notifyContent.getGroupName(), notifyContent.getRound(), notifyContent.getUnit());
            }
        } else if (notifyInfo.getMsgType() == CUSTOM_TYPE) {
            if ("1".equals(notifyContent.getType())) {
                //1. 进入
                color = mActivity.getResources().getColor(R.color.area_in);
                status = mActivity.getString(R.string.area_name_in);
                route = mActivity.getResources().getString(R.string.custom_area_name_in, notifyContent.getGroupName());
            } else if ("3".equals(notifyContent.getType())) {
                //3. 下水
                color = mActivity.getResources().getColor(R.color.area_off);
                status = mActivity.getString(R.string.area_name_off);
                route = mActivity.getResources().getString(R.string.custom_area_name_off, notifyContent.getGroupName());
            } else if ("5".equals(notifyContent.getType())) {
                //5. 上水
                color = mActivity.getResources().getColor(R.color.area_on);
                status = mActivity.getString(R.string.area_name_on);
                route = mActivity.getResources().getString(R.string.custom_area_name_on, notifyContent.getGroupName(), notifyContent.getRound(), notifyContent.getUnit());
            }
        } else if (notifyInfo.getMsgType() == VOYAGE_TYPE) {
            color = mActivity.getResources().getColor(R.color.voyage_change);
            status = mActivity.getString(R.string.voyage_change);

            // Null voyage fields are replaced with "" through the setters so the equals calls
            // below do not throw on null.
            if (notifyContent.getLastEta() == null) {
                notifyContent.setLastEta("");
            }
            if (notifyContent.getLastDestination() == null) {
                notifyContent.setLastDestination("");
            }
            if (notifyContent.getLastDraft() == null) {
                notifyContent.setLastDraft("");
            }
            if (notifyContent.getEta() == null) {
                notifyContent.setEta("");
            }
            if (notifyContent.getDraft() == null) {
                notifyContent.setDraft("");
            }
            if (notifyContent.getDestination() == null) {
                notifyContent.setDestination("");
            }
            // Each old/new pair is compared as strings; when the draft is unchanged the route row
            // is hidden and route stays "".
            if (!notifyContent.getLastDraft().equals(notifyContent.getDraft())) {
                holder.mTvRoute.setVisibility(View.VISIBLE);
                route = mActivity.getString(R.string.voyage_draft, notifyContent.getLastDraft(), notifyContent.getDraft());
            } else {
                holder.mTvRoute.setVisibility(View.GONE);
            }
            if (!notifyContent.getLastDestination().equals(notifyContent.getDestination())) {
                holder.mTvPortName.setVisibility(View.VISIBLE);
                holder.mTvPortName.setText(mActivity.getString(R.string.voyage_prot, notifyContent.getLastDestination(), notifyContent.getDestination()));
            } else {
                holder.mTvPortName.setVisibility(View.GONE);
            }
            if (!notifyContent.getLastEta().equals(notifyContent.getEta())) {
                holder.mTvETA.setVisibility(View.VISIBLE);
                holder.mTvETA.setText(mActivity.getString(R.string.voyage_eta, notifyContent.getLastEta(), notifyContent.getEta()));
            } else {
                holder.mTvETA.setVisibility(View.GONE);
            }
        }
        // Status text and color are applied once here, after whichever type branch set them.
        holder.mTvStatus.setText(status);
        holder.mTvStatus.setTextColor(color);

        // The receive time is a string of seconds since the epoch, scaled to milliseconds, e.g.
        // "1700000000" becomes 1700000000000. A null or non-numeric value throws
        // NumberFormatException.
        long timestamp = Long.parseLong(notifyInfo.getReceiveTime()) * 1000L;
        Date date = new Date(timestamp);
        // The pattern comes from a string resource, so each language can order the fields its own
        // way; a formatter is built on every bind.
        SimpleDateFormat receiveFormat = new SimpleDateFormat(
                mActivity.getString(R.string.notify_time),
                Locale.getDefault());
        holder.mTvReceiveTime.setText(mActivity.getResources().getString(R.string.notify_receive_time, receiveFormat.format(date)));

        // Post time is parsed the same way as receive time, seconds times 1000, with the same
        // exception on bad input.
        long postTime = Long.parseLong(notifyContent.getPostime()) * 1000L;
        Date postDate = new Date(postTime);
        // A fixed pattern in the device's default time zone, unlike the localized receive-time
        // pattern above.
        SimpleDateFormat postFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.mTvLocalTime.setText(postFormat.format(postDate));

        holder.mTvRoute.setText(route);
        // The listener captures this bind's notifyInfo and notifyContent, and rebinding the holder
        // replaces it.
        holder.itemView.setOnClickListener(v-> {
            Intent intent = new Intent(mActivity, HomeActivity.class);
            // The whole NotifyInfo, including any "" values filled in above, is serialized with
            // Gson.
            intent.putExtra("notifyInfo", new Gson().toJson(notifyInfo));
            // RISK and CUSTOM rows add an "area" marker, while every other type sends the ship's
            // mmsi instead.
            if (notifyInfo.getMsgType() == RISK_TYPE || notifyInfo.getMsgType() == CUSTOM_TYPE) {
                intent.putExtra("area", "areaType");
            } else {
                intent.putExtra("mmsi", notifyContent.getMmsi());
            }
            // Result code 1 with the intent, then finish, returns control to whichever activity
            // started this one.
            mActivity.setResult(1, intent);
            mActivity.finish();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called with a null list.
        return (mDatas == null || mDatas.size() == 0) ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mDatas == null || mDatas.size() == 0) ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    /**
     * Looks up the layout's seven text views once per inflated row so that binding does not search
     * the view tree again.
     */
    public class NotifyHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvStatus;
        private TextView mTvRoute;
        private TextView mTvLocalTime;
        private TextView mTvReceiveTime;
        private TextView mTvPortName;
        private TextView mTvETA;

        public NotifyHolder(@NonNull View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_notify_title);
            mTvStatus = itemView.findViewById(R.id.tv_notify_status);
            mTvRoute = itemView.findViewById(R.id.tv_notify_route);
            mTvLocalTime = itemView.findViewById(R.id.tv_notify_local_time);
            mTvReceiveTime = itemView.findViewById(R.id.tv_notify_receive_time);
            mTvPortName = itemView.findViewById(R.id.tv_notify_portName);
            mTvETA = itemView.findViewById(R.id.tv_notify_eta);
        }
    }

}
