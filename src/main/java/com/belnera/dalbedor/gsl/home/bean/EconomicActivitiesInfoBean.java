/*
 * Holds one eata entry, with its iac and eata ids and names, and a list of RecordsBean entries.
 * Each entry carries a participant count, a remark, an update time and a record id.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class EconomicActivitiesInfoBean extends BaseBean {

    public String iacName;
    public long iacId;
    public int eataId;
    public String eataName;
    public List<RecordsBean> records;

    public static class RecordsBean extends BaseBean {

        /**
         * Sets the three displayed fields and leaves recordId at 0.
         */
        public RecordsBean(int participants, String remark, String updateTime) {
            this.participants = participants;
            this.remark = remark;
            this.updateTime = updateTime;
        }

        /**
         * Declaring the three-argument constructor removes Java's default one, so this no-argument
         * form is needed wherever the class is built without arguments.
         */
        public RecordsBean() {

        }

        public int participants; //参与人数
        public String remark; //事件描述
        public String updateTime; //更新时间

        public int recordId;
    }
}
