/*
 * Wraps a list of MapDataBean results under the ctn key.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MapDataListBean extends BaseBean {

    public ArrayList<MapDataBean> ctn;// 结果
}
