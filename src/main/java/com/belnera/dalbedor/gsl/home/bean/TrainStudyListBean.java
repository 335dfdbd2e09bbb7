/*
 * A count plus StudyListBean rows. Each row has ids, names, an update time and two int figures,
 * participants and studyNumber.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class TrainStudyListBean extends BaseBean {
    public int count;
    public List<StudyListBean> studyList;

    public static class StudyListBean  extends BaseBean {
        public long studyId;
        public int participants;
        public int studyNumber;
        public long iacId;
        public String iacName;
        public String studyName;
        public String updateTime;
    }
}
