/*
 * Wraps an ArrayList of BestOrgDataBean in the public field ctn.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class BestOrgDataListBean extends BaseBean{
   public ArrayList<BestOrgDataBean> ctn;
}
