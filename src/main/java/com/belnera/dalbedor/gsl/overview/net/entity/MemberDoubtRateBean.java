/*
 * Combines summary figures, which are counts plus percentages held as a double and as a String,
 * with an ArrayList of DoubtRateBean rows in list.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberDoubtRateBean extends BaseBean {
    public int currentMemberCount;
    public int directFilledMemberCount;
    public double directFilledPercent;
    public int directNeedMemberCount;
    public String totalFilledPercent;
    public int totalMemberCount;
    public ArrayList<DoubtRateBean> list;

}
