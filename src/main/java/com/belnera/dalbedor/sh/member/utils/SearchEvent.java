/*
 * Carries a list of organisation info beans, set in the constructor, to whoever receives the
 * event.
 */
package com.belnera.dalbedor.sh.member.utils;

import com.belnera.dalbedor.sh.member.net.entity.OrgInfoVoListBean;

import java.util.ArrayList;

public class SearchEvent {
    ArrayList<OrgInfoVoListBean> orgInfoVoList;

    public SearchEvent() {
    }

    public SearchEvent(ArrayList<OrgInfoVoListBean> orgInfoVoList) {
        this.orgInfoVoList = orgInfoVoList;
    }

    public ArrayList<OrgInfoVoListBean> getInfo() {
        return orgInfoVoList;
    }
}
