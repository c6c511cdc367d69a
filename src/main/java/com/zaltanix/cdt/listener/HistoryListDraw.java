/*
 * Callback that hands over a whole list of HistoryBean records in one call.
 */
package com.zaltanix.cdt.listener;

import com.zaltanix.cdt.model.HistoryBean;

import java.util.List;

public interface HistoryListDraw {
    void historyList(List<HistoryBean> historyListBeans);
}
