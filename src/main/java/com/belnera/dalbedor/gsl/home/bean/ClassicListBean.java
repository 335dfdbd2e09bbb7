/*
 * One page of ClassicBean records in li, with totalPage and totalSize counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ClassicListBean extends BaseBean {
    public int totalPage;
    public int totalSize;

    public ArrayList<ClassicBean> li;
}
