/*
 * A count plus WlhzListBean rows, each holding long ids and Strings for the names, detail and
 * update time. The outer class and its rows both extend BaseBean.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class TeamworkListBean extends BaseBean {

    public int count;
    public List<WlhzListBean> wlhzList;

    public static class WlhzListBean extends BaseBean{
        public long wlhzId;
        public long iacId;
        public String iacName;
        public String friendlyOrgName;
        public String innerMemberName;
        public String detail;
        public String updateTime;
    }
}
