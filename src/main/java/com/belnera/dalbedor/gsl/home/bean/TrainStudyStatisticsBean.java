/*
 * Three int totals for studies: studyCount, studyParticipants and studyNumber.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class TrainStudyStatisticsBean extends BaseBean {

    public int studyCount;
    public int studyParticipants;
    public int studyNumber;
}
