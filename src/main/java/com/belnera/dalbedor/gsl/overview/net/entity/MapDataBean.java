/*
 * Holds one organization's map point: float latitude and longitude, a member count, orgId,
 * orgName, parentOrgId and an int isDirect.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MapDataBean extends BaseBean {

     public int isDirect;
    public float latitude;
    public float longitude;
    public int memberCount;
    public String orgId;
    public String orgName;
    public String parentOrgId;

}
