/*
 * Wraps an ArrayList of BzBean items in the public field ctn.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class BzListBean extends BaseBean {
   public ArrayList<BzBean> ctn;
}
