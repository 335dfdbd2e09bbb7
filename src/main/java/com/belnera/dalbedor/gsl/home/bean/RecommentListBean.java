/*
 * Carries one page of RecommentBean items in li, with two int totals, totalPage and totalSize.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class RecommentListBean extends BaseBean {
    public int totalPage;
    public int totalSize;
    public List<RecommentBean> li;
}
