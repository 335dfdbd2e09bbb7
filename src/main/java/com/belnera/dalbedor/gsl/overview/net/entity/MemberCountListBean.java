/*
 * Wraps an ArrayList of MemberCountBean entries in the public field ctn.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberCountListBean extends BaseBean {
   public ArrayList<MemberCountBean> ctn;
}
