/*
 * Carries one page of XghdBean items in li, with totalPage and totalSize ints.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class XghdListBean extends BaseBean {
    public int totalPage;
    public int totalSize;
    public List<XghdBean> li;
}
