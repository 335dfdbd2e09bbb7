/*
 * One page of ExperienceBean records in li, with totalPage and totalSize counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class ExperienceListBean extends BaseBean {
    public int totalPage;
    public List<ExperienceBean> li;
    public int totalSize;
}
