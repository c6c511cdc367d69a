/*
 * Mutable holder for one area entry: an id, a child group name in two text fields, a display flag
 * string, integer delete and sort values, and a local checked state. Every field is plain get and
 * set with no validation.
 */
package com.zaltanix.cdt.model;

public class AreaInfoBean {

    private String id;

    private String childGroup;
    private String childGroupEn;
    private String subDirectoryShow;
    /**
     * An int rather than a boolean; no range is enforced, so any integer is stored as given.
     */
    private int isDelete;
    private int sort;


    /**
     * Named isCheck, so the accessor pair is isCheck and setCheck; it stays false until setCheck
     * is called.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getChildGroup() {
        return childGroup;
    }

    public void setChildGroup(String childGroup) {
        this.childGroup = childGroup;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getSubDirectoryShow() {
        return subDirectoryShow;
    }

    public void setSubDirectoryShow(String subDirectoryShow) {
        this.subDirectoryShow = subDirectoryShow;
    }

    public String getChildGroupEn() {
        return childGroupEn;
    }

    public void setChildGroupEn(String childGroupEn) {
        this.childGroupEn = childGroupEn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
