/*
 * Holds an integer total and a statisticsList of NonPublicNumBean items; nothing here checks total
 * against the list size.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class NonPublicNumListBean extends BaseBean {
    public int total;
    public ArrayList<NonPublicNumBean> statisticsList ;
}
