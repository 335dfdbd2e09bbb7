/*
 * Pairs a numeric version with a list of OrgInfoBean records.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class OrgInfoListBean extends BaseBean {
    public long version;
    public ArrayList<OrgInfoBean> list;
}
