/*
 * Pairs a leader's numeric id with a name; PartyBuildBean and PartyBuildDetailBean hold lists of
 * these.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class LeadBean extends BaseBean {

    public long leaderId;
    public String leaderName;
}
