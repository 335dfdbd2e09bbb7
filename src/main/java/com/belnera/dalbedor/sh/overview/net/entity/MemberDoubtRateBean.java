/*
 * Fill-rate summary: filled count, required count and percent, given once for direct members and
 * once in total, plus a list of DoubtRateBean subdivisions.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 会员丰满度
 */
public class MemberDoubtRateBean extends BaseBean {

    public int directFilledMemberCount;// 直属会丰满数
    public double directFilledPercent;// 直属丰满度百分比
    public int directNeedMemberCount;// 直属会标准数
    /**
     * Stays null until set; nothing here checks how many entries it holds.
     */
    public ArrayList<DoubtRateBean> list;// 5个细分的丰满度
    public int totalFilledMemberCount;// 总丰满数
    public double totalFilledPercent;// 丰满度总百分比
    public int totalNeedMemberCount;// 总标准数
}
