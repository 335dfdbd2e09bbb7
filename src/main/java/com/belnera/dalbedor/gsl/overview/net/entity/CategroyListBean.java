/*
 * Wraps an ArrayList of CategoryBean items in the public field ctn.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class CategroyListBean extends BaseBean {
   public ArrayList<CategoryBean> ctn;
}
