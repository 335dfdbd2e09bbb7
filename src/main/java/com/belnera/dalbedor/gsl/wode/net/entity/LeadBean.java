/*
 * One element of GslInfoBean.ticLeaderVoList, holding the sfbmName and name strings.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class LeadBean extends BaseBean {

   public String sfbmName;
   public String name;
}
