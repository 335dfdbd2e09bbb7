/*
 * Holds SZSYBean rows in szsyList with an int count beside them. Each row carries long ids, String
 * names and times, double amounts and an int projectType.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class SZSYListBean extends BaseBean {

    public int count;
    public List<SZSYBean> szsyList;

    public static class SZSYBean extends BaseBean{
        public long szsyId;
        public long iacId;
        public String iacName;
        public String signTime;
        public String projectName;
        public double contractTotalInvestment;
        public double domesticInvestment;
        public double abroadInvestment;
        /**
         * cityInvestment and otherCityInvestment are Strings, while the other investment fields in
         * this row are doubles, so they cannot be summed with them without parsing.
         */
        public String cityInvestment;
        public String otherCityInvestment;
        public String cooperationWay;
        public double totalInvestment;
        public String mark;
        public String updateTime;

        public int projectType;
    }
}
