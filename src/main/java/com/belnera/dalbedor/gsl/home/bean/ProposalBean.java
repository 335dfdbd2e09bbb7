/*
 * Plain record of one proposal: int iacId, long proposalId, proposal and iac names, detail and
 * update time.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class ProposalBean extends BaseBean {

    public String proposalName;
    public int iacId;
    public long proposalId;
    public String iacName;
    public String detail;
    public String updateTime;
}
