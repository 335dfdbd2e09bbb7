/*
 * Holds one of two payloads, and which constructor runs decides which: either a list of
 * DoubtRateBean rows or a single MemberDoubtRateBean.
 */
package com.belnera.dalbedor.gsl.overview.event;

import com.belnera.dalbedor.gsl.overview.net.entity.DoubtRateBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDoubtRateBean;
import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberDataMore extends BaseBean {
    private ArrayList<DoubtRateBean> mList;
    private MemberDoubtRateBean memberDoubtRateBean;

    /**
     * Leaves memberDoubtRateBean null, so getMemberDoubtRateBean returns null for objects built
     * this way.
     */
    public MemberDataMore(ArrayList<DoubtRateBean> list) {
        mList = list;
    }
    /**
     * Leaves mList null. This field has no setter, so it is fixed once constructed.
     */
    public MemberDataMore(MemberDoubtRateBean memberDoubtRateBean) {
        this.memberDoubtRateBean=memberDoubtRateBean;
    }

    public ArrayList<DoubtRateBean> getList() {
        return mList;
    }

    public void setList(ArrayList<DoubtRateBean> list) {
        mList = list;
    }

    public MemberDoubtRateBean getMemberDoubtRateBean() {
        return memberDoubtRateBean;
    }
}
