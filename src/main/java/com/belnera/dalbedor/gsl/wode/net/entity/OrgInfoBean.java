/*
 * Result type of WodeImp.getOrgInfo, with seven String fields: the same set as SubOrgBean plus
 * portrait.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class OrgInfoBean extends BaseBean {


   public String orgId;

   public String orgName;
   public String address;
   public String mobile;
   public String email;
   public String fax;
   public String portrait;

}
