/*
 * Wraps a public ArrayList of AddBean items in the field ctn, which is null until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class AddListBean extends BaseBean {
   public ArrayList<AddBean> ctn;
}
