/*
 * Result type of WodeImp.memberNum, holding three int count fields.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class OrgMemberCountBean extends BaseBean {

   public int qyMemberNum;
   public int ttMemberNum;
   public int grMemberNum;
}
