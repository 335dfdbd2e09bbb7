/*
 * Carries one page of TypicalBean items in li, with totalPage and totalSize as ints.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class TypicalListBean extends BaseBean {
    public int totalPage;
    public int totalSize;
    public List<TypicalBean> li;
}
