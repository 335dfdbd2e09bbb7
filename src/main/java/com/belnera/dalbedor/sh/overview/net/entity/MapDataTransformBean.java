/*
 * One organization as a map cluster point. The ClusterItem methods expose its latitude and
 * longitude as a LatLng, its orgName as the title, its memberCount as the count, and its orgId as
 * the region id.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.amap.api.maps.model.LatLng;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.sdk.amap.ClusterItem;

public class MapDataTransformBean extends BaseBean implements ClusterItem {

    public double latitude;//纬度

    public double longitude;//经度

    public int memberCount;//商会会员数量

    public String orgId;// orgid  类似与 regionId

    public String orgName;//机构名称

    public String parentOrgId;//父级机构ID

    public int isDirect;           // 1是规范和准直属本 机构的，0下属机构的


    /**
     * The constructor does not set orgLevel, so it stays 0 until assigned directly.
     */
    public int orgLevel;

    /**
     * The argument order is latitude first, then longitude, which is the reverse of
     * MapMemberDataBean's region constructor.
     */
    public MapDataTransformBean(double latitude, double longitude, String orgId,
                                String orgName, String parentOrgId, int memberCount, int isDirect) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.orgId = orgId;
        this.orgName = orgName;
        this.parentOrgId = parentOrgId;
        this.memberCount = memberCount;
        this.isDirect = isDirect;
    }

    /**
     * Builds a new LatLng on each call from the current fields, so later edits to latitude or
     * longitude are reflected.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String getTitle() {
        return orgName;
    }

    @Override
    public int getCount() {
        return memberCount;
    }

    @Override
    public String regionId() {
        return orgId;
    }
}
