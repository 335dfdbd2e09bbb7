/*
 * One page of DxxsBean records in li, with totalPage and totalSize counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class DxxsListBean extends BaseBean {

    public int totalPage;
    public int totalSize;
    public List<DxxsBean> li;

}
