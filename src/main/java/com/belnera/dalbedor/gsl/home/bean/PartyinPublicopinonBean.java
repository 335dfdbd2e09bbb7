/*
 * Plain record with the same six fields as PartyinActiveBean; the two are separate types with no
 * link beyond BaseBean.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class PartyinPublicopinonBean extends BaseBean {
    public long autoId;
    public String iacName;
    public String name;
    public String detail;
    public long innerMemberId;
    public String innerMemberName;
}
