/*
 * Wraps an ArrayList of MapDataBean points in the public field ctn.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MapDataListBean extends BaseBean {
   public ArrayList<MapDataBean> ctn;
}
