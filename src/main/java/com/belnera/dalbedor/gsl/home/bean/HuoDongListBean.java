/*
 * One page of HuoDongBean records in activities, with pageNo, pageSize, totalPage and totalSize
 * counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class HuoDongListBean extends BaseBean {

    public int totalPage;
    public int pageNo;
    public int totalSize;
    public int pageSize;
    public List<HuoDongBean> activities;

}
