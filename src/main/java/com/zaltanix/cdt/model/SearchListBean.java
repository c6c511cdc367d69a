package com.zaltanix.cdt.model;

import java.util.List;

/**
 * Reply of the OLD client's ship search. Not a NewBaseResponse: success is an empty errorcode and
 * errormsg.
 */
public class SearchListBean {

    private String errorcode;
    private String errormsg;
    private List<SearchResultBean> result;

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<SearchResultBean> getResult() {
        return result;
    }
}
