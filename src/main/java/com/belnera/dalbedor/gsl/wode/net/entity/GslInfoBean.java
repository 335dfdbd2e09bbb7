/*
 * Result type shared by WodeImp.getOrgInfoDetailByOrgId and getOrgInfoDetailParent, with eight
 * String fields and a ticLeaderVoList of LeadBean items.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class GslInfoBean extends BaseBean {

   public String orgName;
   public String lxdh;
   public String  sfsldz;
   public String  txdz;
   public String dzyx;
   public String  yb;
   public String  cz;
   public String orgImg;
   public ArrayList<LeadBean> ticLeaderVoList;
}
