/*
 * One member or region point for map clustering, exposed through ClusterItem. Its four
 * constructors fill different subsets of fields: region points set regionId and count, and member
 * points set memberId and coordinates, with memberType as an option. Any field a constructor skips
 * keeps its default value.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.amap.api.maps.model.LatLng;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.sdk.amap.ClusterItem;

public class MapMemberDataBean extends BaseBean implements ClusterItem {
    public long memberId;  //会员ID

    public double longitude; //经度

    public double latitude;//纬度

    public int memberType;// 会员类型（会员类型 0：全部，1：国内企业，2：沪台商企业、3国外企业、4：个人、5：国际化组织）

    /**
     * Private, and set only by the regionId constructor, so getCount returns 0 for beans built any
     * other way.
     */
    private int count;

    public String regionId;

    /**
     * Leaves out count and regionId, so two region points can print alike.
     */
    @Override
    public String toString() {
        return "MapMemberDataBean{" +
                "memberId=" + memberId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", memberType=" + memberType +
                '}';
    }

    @Override
    public LatLng getPosition() {
        // Uses the three-argument LatLng with false, unlike MapDataTransformBean, which uses the
        // two-argument form.
        return new LatLng(latitude, longitude,false);
    }

    @Override
    public String getTitle() {
        // Every instance returns an empty title.
        return "";
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String regionId() {
        return regionId;
    }

    /**
     * Longitude comes first and latitude last, with regionId and count in between, so swapping the
     * two doubles compiles but misplaces the point.
     */
    public MapMemberDataBean(double longitude, String regionId, int count, double latitude) {
        this.longitude = longitude;
        this.regionId = regionId;
        this.count = count;
        this.latitude = latitude;
    }

    public MapMemberDataBean() {
    }

    public MapMemberDataBean( long memberId,double longitude, double latitude) {
        this.memberId = memberId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public MapMemberDataBean(long memberId, double longitude, double latitude, int memberType) {
        this.memberId = memberId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.memberType = memberType;
    }
}
