/*
 * One page of FuPinBean records in povertys, with pageNo, pageSize, totalPage and totalSize
 * counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class FuPinListBean extends BaseBean {

    public int totalPage;
    public int pageSize;
    public int totalSize;
    public int pageNo;
    public List<FuPinBean> povertys;
}
