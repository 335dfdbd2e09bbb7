/*
 * Three int totals for legal entries, covering participants, count and number, with no logic.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class LawServiceStatisticsBean extends BaseBean {

    public int legalParticipants;
    public int legalCount;
    public int legalNumber;

}
