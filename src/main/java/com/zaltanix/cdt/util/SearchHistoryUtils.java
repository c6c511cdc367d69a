/*
 * Keeps search results as history rows in the xUtils database from DBHelper: read them all, save
 * or update one, or delete them all. Database errors are printed and never thrown, so getHistory
 * returns an empty list on failure.
 */
package com.zaltanix.cdt.util;

import com.zaltanix.cdt.db.DBHelper;
import com.zaltanix.cdt.model.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class SearchHistoryUtils {

    public static List<SearchResultBean> getHistory() {
        try {
            List<SearchResultBean> history = new ArrayList<>();
            // A null result from findAll is replaced by the empty list, so callers never receive
            // null.
            List<SearchResultBean> historyList = DBHelper.getDbManager()
                    .selector(SearchResultBean.class).findAll();
            if (historyList != null) {
                history = historyList;
            }
            return history;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static void addHistory(SearchResultBean bean) {
        try {
            // saveOrUpdate updates an existing row with the same id instead of adding a second
            // one.
            DBHelper.getDbManager().saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void clearHistory() {
        try {
            // Removes every history row.
            DBHelper.getDbManager().delete(SearchResultBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
