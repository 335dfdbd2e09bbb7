/*
 * Three int totals for eata entries, covering participants, count and number, with no logic.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class EconomicActivitiesStatisticsBean extends BaseBean {

    public int eataParticipants;
    public int eataCount;
    public int eataNumber;

}
