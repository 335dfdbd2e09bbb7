/*
 * Holds a count and a list of EataListBean entries, each carrying eata and iac ids and names, an
 * eata count, participants and an update time.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class EconomicActivitiesListBean extends BaseBean {

    public int count;
    public List<EataListBean> eataList;

    public static class EataListBean extends BaseBean {

        /**
         * Sets only eataName; the ids and counts stay 0 and the other strings stay null.
         */
        public EataListBean(String eataName) {
            this.eataName = eataName;
        }

        /**
         * Needed because the one-argument constructor removes Java's default constructor.
         */
        public EataListBean() {
        }

        public long eataId;
        public String iacName;
        public long iacId;
        public String eataName;
        public int eataNumber; //经济活动场数
        public int participants; //参与人数
        public String updateTime;
    }
}
