/*
 * Carries a list of member map entries together with an int member type, both set once in the
 * constructor and only read back afterwards through the getters.
 */
package com.belnera.dalbedor.sh.overview.utils;

import com.belnera.dalbedor.sh.overview.net.entity.MapMemberDataBean;

import java.util.List;

public class AreaEvent {
    private List<MapMemberDataBean> areas;
    private int memberType;

    public AreaEvent(List<MapMemberDataBean> areas,int memberType) {
        this.areas = areas;
        this.memberType=memberType;
    }

    public List<MapMemberDataBean> getAreas() {
        return areas;
    }

    public int getMemberType() {
        return memberType;
    }
}
