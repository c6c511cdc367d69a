package com.zaltanix.cdt.listener;

public interface OnPopCancelListener {
    /**
     * popType is one of the PopType constants.
     */
    void onCancel(int popType);
}
