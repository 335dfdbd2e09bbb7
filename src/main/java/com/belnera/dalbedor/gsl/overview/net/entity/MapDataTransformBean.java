/*
 * Turns an organization map point into a ClusterItem. Through getPosition, getTitle, getCount and
 * regionId it exposes the stored coordinates, orgName, memberCount and orgId to the clustering
 * code.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.amap.api.maps.model.LatLng;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.sdk.amap.ClusterItem;

public class MapDataTransformBean extends BaseBean implements ClusterItem {
    /**
     * Sets every field except orgLevel, which stays 0 unless assigned directly. The coordinates
     * are held as doubles here.
     */
    public MapDataTransformBean(double latitude, double longitude, String orgId, String orgName, String parentOrgId, int memberCount, int isDirect) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.orgId = orgId;
        this.orgName = orgName;
        this.parentOrgId = parentOrgId;
        this.memberCount = memberCount;
        this.isDirect = isDirect;
    }

    public double latitude;
    public double longitude;
    public String orgId;
    public String orgName;
    public String parentOrgId;
    public int memberCount;
    public int isDirect;
    public int orgLevel;


    @Override
    public LatLng getPosition() {
        // Passes both coordinates through NumFormatUtils.handlerFloat1 before building the LatLng,
        // so where a marker is placed depends on that helper and not only on the raw fields.
        return new LatLng(NumFormatUtils.handlerFloat1(latitude), NumFormatUtils.handlerFloat1(longitude));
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
