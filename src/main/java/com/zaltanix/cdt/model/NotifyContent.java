/*
 * Notification payload for one ship: identifiers, status, port, position time, current and
 * previous ETA, draft and destination, plus group name, round, unit and type, all as strings. Gson
 * fills it from JSON keys pinned by @SerializedName, and it can pass between Android components as
 * a Parcelable through writeToParcel and CREATOR. Each annotation repeats its field name, so
 * renaming a field leaves the JSON key intact.
 */
package com.zaltanix.cdt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotifyContent implements Parcelable {

    @SerializedName("mmsi")
    private String mmsi;
    @SerializedName("areaId")
    private String areaId;
    @SerializedName("shipName")
    private String shipName;
    @SerializedName("shipStatus")
    private String shipStatus;
    @SerializedName("portName")
    private String portName;
    @SerializedName("postime")
    private String postime;
    @SerializedName("eta")
    private String eta;
    /**
     * The last-prefixed fields sit beside eta, draft and destination as separate strings; nothing
     * here compares a current value with its previous one.
     */
    @SerializedName("lastEta")
    private String lastEta;
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("draft")
    private String draft;
    @SerializedName("lastDraft")
    private String lastDraft;
    @SerializedName("destination")
    private String destination;
    @SerializedName("lastDestination")
    private String lastDestination;
    @SerializedName("round")
    private String round;
    @SerializedName("unit")
    private String unit;
    @SerializedName("type")
    private String type;


    public String getGroupName() {
        return groupName;
    }

    public String getLastEta() {
        return lastEta;
    }

    public String getLastDraft() {
        return lastDraft;
    }

    public String getLastDestination() {
        return lastDestination;
    }

    public String getType() {
        return type;
    }

    public String getRound() {
        return round;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * The reads must follow writeToParcel in the same order, one readString per writeString.
     */
    protected NotifyContent(Parcel in) {
        // Parcel data carries no field names, so one read added, dropped or swapped here shifts
        // every later string into the wrong field, for example type would receive the value
        // written for unit.
        mmsi = in.readString();
        areaId = in.readString();
        shipName = in.readString();
        shipStatus = in.readString();
        portName = in.readString();
        postime = in.readString();
        eta = in.readString();
        lastEta = in.readString();
        groupName = in.readString();
        draft = in.readString();
        lastDraft = in.readString();
        destination = in.readString();
        lastDestination = in.readString();
        round = in.readString();
        unit = in.readString();
        // type is the sixteenth and last string; a new field must be read here and written at the
        // same position in writeToParcel.
        type = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 16 strings in declaration order; null values are allowed, since writeString
        // accepts null and readString returns it.
        dest.writeString(mmsi);
        dest.writeString(areaId);
        dest.writeString(shipName);
        dest.writeString(shipStatus);
        dest.writeString(portName);
        dest.writeString(postime);
        dest.writeString(eta);
        dest.writeString(lastEta);
        dest.writeString(groupName);
        dest.writeString(draft);
        dest.writeString(lastDraft);
        dest.writeString(destination);
        dest.writeString(lastDestination);
        dest.writeString(round);
        dest.writeString(unit);
        dest.writeString(type);

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances, so it must
     * keep that name and type.
     */
    public static final Creator<NotifyContent> CREATOR = new Creator<NotifyContent>() {
        @Override
        public NotifyContent createFromParcel(Parcel in) {
            return new NotifyContent(in);
        }

        @Override
        public NotifyContent[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array unmarshalling
            // expects.
            return new NotifyContent[size];
        }
    };

    public String getEta() {
        return eta;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getDraft() {
        return draft;
    }

    public String getDestination() {
        return destination;
    }

    public String getMmsi() {
        return mmsi;
    }

    /**
     * Setters let code build or adjust an instance without JSON or a parcel; they do no
     * validation.
     */
    public void setMmsi(String mmsi) {
        this.mmsi = mmsi;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipStatus() {
        return shipStatus;
    }

    public void setShipStatus(String shipStatus) {
        this.shipStatus = shipStatus;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPostime() {
        return postime;
    }

    public void setPostime(String postime) {
        this.postime = postime;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setLastEta(String lastEta) {
        this.lastEta = lastEta;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setLastDraft(String lastDraft) {
        this.lastDraft = lastDraft;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setLastDestination(String lastDestination) {
        this.lastDestination = lastDestination;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Prints only mmsi, shipName, shipStatus, portName and postime; the other eleven fields
        // are left out.
        return "NotifyContent{" +
                "mmsi='" + mmsi + '\'' +
                ", shipName='" + shipName + '\'' +
                ", shipStatus='" + shipStatus + '\'' +
                ", portName='" + portName + '\'' +
                ", postime='" + postime + '\'' +
                '}';
    }
}
