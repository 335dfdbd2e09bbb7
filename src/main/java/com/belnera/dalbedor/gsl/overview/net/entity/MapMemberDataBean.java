/*
 * Represents a ClusterItem built either as a single member from an id, coordinates and an optional
 * type, or as a region aggregate from a region id and a count. Which constructor runs decides
 * which fields are filled.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.amap.api.maps.model.LatLng;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.sdk.amap.ClusterItem;

public class MapMemberDataBean extends BaseBean implements ClusterItem {
    public double longitude;
    public double latitude;
    public long memberId;
    public  int memberType;
    private String regionId;
    private int count;

    @Override
    public String toString() {
        // Leaves out regionId and count, so a region aggregate prints with memberId 0.
        return "MapMemberDataBean{" +
                "memberId=" + memberId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", memberType=" + memberType +
                '}';
    }

    @Override
    public LatLng getPosition() {
        // Puts latitude first to match LatLng's argument order, even though the fields declare
        // longitude first.
        return new LatLng(latitude,longitude,false);
    }

    @Override
    public String getTitle() {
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
     * Takes longitude as the first argument and latitude as the last, so swapping them silently
     * moves the point. This is the only constructor that sets regionId and count, and the other
     * forms leave them null and 0.
     */
    public MapMemberDataBean(double longitude, String regionId, int count,double latitude) {
        this.longitude = longitude;
        this.regionId = regionId;
        this.count = count;
        this.latitude = latitude;
    }
public MapMemberDataBean() {

    }

    public MapMemberDataBean(long memberId, double longitude, double latitude) {
        this.memberId = memberId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public MapMemberDataBean(long memberId, double longitude, double latitude,int memberType) {
        this.memberId = memberId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.memberType = memberType;
    }
}
