/*
 * Holds one legal entry, with iac and legal ids and names, and a list of RecordsBean entries.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class LawServiceInfoBean extends BaseBean {

    public String iacName;
    public long iacId;
    public long legalId;
    public String legalName;
    public List<RecordsBean> records;

    /**
     * Each record holds a long record id, a participant count, a remark and an update time.
     */
    public static class RecordsBean extends BaseBean {

        public long recordId;
        public int participants;
        public String remark;
        public String updateTime;
    }
}
