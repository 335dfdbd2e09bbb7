/*
 * One page of ListedCompanyBean records in li, with pageNo, pageSize, totalPage and totalSize
 * counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class ListedCompanyListBean extends BaseBean  {

    public int totalPage;
    public int totalSize;
    public int pageNo;
    public int pageSize;
    public List<ListedCompanyBean> li;

    /**
     * Each entry holds an id, iac name, name, company, duty, detail, inner member name and update
     * time, all as strings apart from the id.
     */
    public static class ListedCompanyBean extends BaseBean{

        public long autoId;
        public String iacName;
        public String name;
        public String company;
        public String duty;
        public String detail;
        public String innerMemberName;
        public String updateTime;

    }
}
