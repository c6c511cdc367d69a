package com.zaltanix.cdt.listener;

/**
 * @Description: Bottom Layers 事件监听
 */
public interface MapTypeChange {

    /**
     * Each base-map choice has its own method, so adding a choice means adding a method here and
     * in every implementer.
     */
    void checkMap();

    void checkHybrid();

    void checkNautical();
}
