/*
 * Holds five lists of strings for shipType, _length, status, dwt and built, each with a setter and
 * a getter that do no checks. toString prints all five.
 */
package com.zaltanix.cdt.model;

import java.util.List;

public class WorldShipBean {
    private List<String> shipType;
    /**
     * The leading underscore carries into the accessors set_length and get_length, and any JSON
     * binding by field name uses _length exactly.
     */
    private List<String> _length;
    private List<String> status;
    private List<String> dwt;
    private List<String> built;

    @Override
    public String toString() {
        // Uses each List's own toString, such as [a, b], and a null list prints as null.
        return "WorldShipBean{" +
                "shipType=" + shipType +
                ", _length=" + _length +
                ", status=" + status +
                ", dwt=" + dwt +
                ", built=" + built +
                '}';
    }

    public void setShipType(List<String> shipType) {
        this.shipType = shipType;
    }

    public void set_length(List<String> _length) {
        this._length = _length;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public void setDwt(List<String> dwt) {
        this.dwt = dwt;
    }

    public void setBuilt(List<String> built) {
        this.built = built;
    }

    public List<String> getShipType() {
        return shipType;
    }

    public List<String> get_length() {
        return _length;
    }

    public List<String> getStatus() {
        return status;
    }

    public List<String> getDwt() {
        return dwt;
    }

    public List<String> getBuilt() {
        return built;
    }
}
