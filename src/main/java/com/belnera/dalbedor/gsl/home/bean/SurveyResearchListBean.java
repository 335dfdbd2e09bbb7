/*
 * A count plus KcdyListBean rows, each holding long ids and Strings for names, detail and times.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class SurveyResearchListBean extends BaseBean {

    public int count;
    public List<KcdyListBean> kcdyList;

    /**
     * KcdyListBean, unlike the outer class, does not extend BaseBean.
     */
    public static class KcdyListBean {
        public long kcdyId;
        public long iacId;
        public String iacName;
        public String investigationTime;
        public String name;
        public String detail;
        public String updateTime;

        public String kcdyName;

    }
}
