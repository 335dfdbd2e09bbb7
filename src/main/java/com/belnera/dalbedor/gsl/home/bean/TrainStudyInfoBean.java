/*
 * One study item with ids and names plus its RecordsBean entries; each entry has a record id, an
 * int participants count, a remark and an update time.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class TrainStudyInfoBean extends BaseBean {

    public long studyId;
    public long iacId;
    public String iacName;
    public String studyName;
    public List<RecordsBean> records;

    public static class RecordsBean extends BaseBean{
        public long recordId;
        public int participants;
        public String remark;
        public String updateTime;
    }
}
