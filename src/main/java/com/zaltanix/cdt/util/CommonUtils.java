/*
 * Holds app-wide filter state in static fields shared by every caller: a list of areas with
 * checked flags, the ship filter, an event time range and a set of selected event ids. The ship
 * filter is read from preferences as JSON under "ship_filter" when the class loads, and
 * setWorldShipBean writes it back. initWorldShip replaces the whole filter without saving it,
 * while initWorldShipType changes only the ship types and saves. The event set and time range live
 * only in memory.
 */
package com.zaltanix.cdt.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltanix.cdt.common.MainApplication;
import com.zaltanix.cdt.model.AreaInfoBean;
import com.zaltanix.cdt.model.WorldShipBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CommonUtils {

    public static boolean getVersion = true;

    public static List<AreaInfoBean> areaList = new ArrayList<>();

    /**
     * Marks every area whose id equals the argument, so duplicate ids are all checked; a null
     * argument matches nothing because equals is called on each entry's id.
     */
    public static void check(String id) {
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).getId().equals(id)) {
                CommonUtils.areaList.get(i).setCheck(true);
            }
        }
    }

    public static void unCheck(String id) {
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).getId().equals(id)) {
                CommonUtils.areaList.get(i).setCheck(false);
            }
        }
    }

    /**
     * Runs when CommonUtils is first touched, so the application context must already be available
     * at that point.
     */
    private static WorldShipBean worldShipBean = restoreWorldShipBean();

    /**
     * The filter that setWorldShipBean saved, or the defaults: every ship type, underway and at
     * anchor.
     */
    private static WorldShipBean restoreWorldShipBean() {
        String json = PrefUtil.getString(MainApplication.getAppContext(), "ship_filter", "");
        // An empty stored string means no filter was ever saved, so the defaults are used;
        // initWorldShip also assigns the field itself, and the same object is assigned again here.
        return TextUtils.isEmpty(json) ? initWorldShip(true) : new Gson().fromJson(json, WorldShipBean.class);
    }

    /**
     * Replaces the current filter and saves it as JSON, which is what restoreWorldShipBean reads
     * on the next start.
     */
    public static void setWorldShipBean(WorldShipBean worldShipBean) {
        CommonUtils.worldShipBean = worldShipBean;
        PrefUtil.setString(MainApplication.getAppContext(), "ship_filter", new Gson().toJson(CommonUtils.worldShipBean));
    }

    /**
     * Builds a new filter and makes it the current one without saving it; the length, dwt and
     * built lists are always empty, and with check false every list is empty.
     */
    public static WorldShipBean initWorldShip(boolean check) {
        worldShipBean = new WorldShipBean();
        List<String> shipTypeList = new ArrayList<>();
        ArrayList<String> lengthList = new ArrayList<>();
        ArrayList<String> dwtList = new ArrayList<>();
        List<String> statusList = new ArrayList<>();
        ArrayList<String> builtList = new ArrayList<>();
        // With check true, all nine ship type codes and both statuses are selected.
        if (check) {
            shipTypeList.add("110000");
            shipTypeList.add("120000");
            shipTypeList.add("130000");
            shipTypeList.add("140000");
            shipTypeList.add("150000");
            shipTypeList.add("160000");
            shipTypeList.add("170000");
            shipTypeList.add("180000");
            shipTypeList.add("190000");
            statusList.add("SAILING");
            statusList.add("STOP");
        }
        worldShipBean.setShipType(shipTypeList);
        worldShipBean.set_length(lengthList);
        worldShipBean.setStatus(statusList);
        worldShipBean.setDwt(dwtList);
        worldShipBean.setBuilt(builtList);
        return worldShipBean;
    }

    public static WorldShipBean getWorldShipBean() {
        return worldShipBean;
    }

    /**
     * Replaces only the ship type list of the current filter, keeping its other lists, then saves
     * the whole filter; check false leaves the type list empty.
     */
    public static WorldShipBean initWorldShipType(boolean check) {
        List<String> shipTypeList = new ArrayList<>();
        if (check) {
            shipTypeList.add("110000");
            shipTypeList.add("120000");
            shipTypeList.add("130000");
            shipTypeList.add("140000");
            shipTypeList.add("150000");
            shipTypeList.add("160000");
            shipTypeList.add("170000");
            shipTypeList.add("180000");
            shipTypeList.add("190000");
        }
        worldShipBean.setShipType(shipTypeList);
        setWorldShipBean(worldShipBean);
        return worldShipBean;
    }

    /**
     * Event time range shared across screens; both stay empty strings until a caller assigns them.
     */
    public static String eventStartTime = "";
    public static String eventEndTime = "";


    private static HashSet<String> eventFilter = new HashSet<>();

    /**
     * Keeps the caller's set itself, so later add and remove calls change that same set.
     */
    public static void setEventSet(HashSet<String> set) {
        eventFilter = set;
    }

    /**
     * Adding an id already present or removing one that is absent leaves the set unchanged.
     */
    public static void setEventSetAdd(String id, boolean isChecked) {
        if (isChecked) {
            eventFilter.add(id);
        } else {
            eventFilter.remove(id);
        }
    }

    /**
     * true adds ids "1" through "9" to whatever the set already holds; false swaps in a new empty
     * set, so a set taken earlier from getEventSet no longer receives updates.
     */
    public static void initEventSetAdd(boolean isCheck) {
        if (isCheck) {
            eventFilter.add("1");
            eventFilter.add("2");
            eventFilter.add("3");
            eventFilter.add("4");
            eventFilter.add("5");
            eventFilter.add("6");
            eventFilter.add("7");
            eventFilter.add("8");
            eventFilter.add("9");
        } else {
            eventFilter = new HashSet<>();
        }
    }

    /**
     * Returns the live set, so changes made by the caller affect the filter directly.
     */
    public static HashSet<String> getEventSet() {
        return eventFilter;
    }
}
