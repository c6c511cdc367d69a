/*
 * Callback that delivers a checked or unchecked state together with one ShipLayersBean.
 */
package com.zaltanix.cdt.listener;

import com.zaltanix.cdt.model.ShipLayersBean;

public interface FleetClickListener {


    /**
     * @Description: check + 船队体系
     */
    void onClick(boolean isCheck, ShipLayersBean shipLayers);
}
