/*
 * One member: id, owning orgId, name and a list of strings in mobileList.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberBean extends BaseBean {

    public String id;
    public String orgId;
    public String name;
    public ArrayList<String> mobileList;

}
