/*
 * Plain record with an id, an iac name, a name, detail text, and an inner member's id and name.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class PartyActiveBean extends BaseBean {
    public long autoId;
    public String iacName;
    public String name;
    public String detail;
    public long innerMemberId;
    public String innerMemberName;
}
