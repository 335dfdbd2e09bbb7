/*
 * Plain record with public fields and no logic: an id, a name, detail text, an iac name, and an
 * inner member's id and name.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class ClassicBean extends BaseBean {

    public long autoId;
    public String detail;
    public String iacName;
    public String name;
    public long innerMemberId;
    public String innerMemberName;

}
