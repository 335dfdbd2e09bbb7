/*
 * Carries one list of OrgInfoVoListBean items, set only through the constructor and returned as
 * the same reference by getInfo.
 */
package com.belnera.dalbedor.gsl.search.utils;

import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;

import java.util.ArrayList;

public class SearchEvent {

    ArrayList<OrgInfoVoListBean> orgInfoVoList;

    /**
     * Leaves orgInfoVoList null, so getInfo returns null.
     */
    public SearchEvent() { }

    public SearchEvent(ArrayList<OrgInfoVoListBean> orgInfoVoList) {
        this.orgInfoVoList = orgInfoVoList;
    }

    public ArrayList<OrgInfoVoListBean> getInfo() {
        return orgInfoVoList;
    }
}
