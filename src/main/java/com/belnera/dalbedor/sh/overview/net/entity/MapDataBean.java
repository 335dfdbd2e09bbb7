/*
 * Result of getMapMemberCountResult: a ctn list of region points, each with a region id,
 * coordinates and a member count.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MapDataBean extends BaseBean {
    public List<DataListBean> ctn;

    public static class DataListBean extends BaseBean{
        public int regionId;//地区ID
        public double longitude;//经度
        public double latitude;//纬度
        public int memberCount;//数量
    }

}
