/*
 * One element of AccounDepttListBean.deptVoList, holding the deptName and deptId strings.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class DepttBean extends BaseBean {

   public  String deptName;
   public  String deptId;

}
