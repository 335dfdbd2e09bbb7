/*
 * Wraps a count with the list of MemberBean entries it accompanies.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberListBean extends BaseBean {

    public int count;
    public ArrayList<MemberBean> memberList;

}
