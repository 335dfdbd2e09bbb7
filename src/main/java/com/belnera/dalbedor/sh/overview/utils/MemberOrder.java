/*
 * Comparator that puts MapMemberDataBean entries in descending order of their count.
 */
package com.belnera.dalbedor.sh.overview.utils;

import com.belnera.dalbedor.sh.overview.net.entity.MapMemberDataBean;

import java.util.Comparator;

/**
 * 会员 排序类
 */
public class MemberOrder implements Comparator<MapMemberDataBean> {
    @Override
    public int compare(MapMemberDataBean o1, MapMemberDataBean o2) {
        // Subtracting o1 from o2 puts larger counts first: counts 5 and 3 give -2, so the 5 sorts
        // ahead, and equal counts give 0.
        return o2.getCount()-o1.getCount();
    }
}
