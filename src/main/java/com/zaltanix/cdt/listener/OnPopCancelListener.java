package com.zaltanix.cdt.listener;

public interface OnPopCancelListener {
    /**
     * The position's range and meaning are set by the caller.
     */
    void onCancel(int position);
}
