/*
 * Pairs the integer allTotle with a nextList of NonPublicBean items, which is null until set.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class NonPublicListBean extends BaseBean {
    public int allTotle;
    public ArrayList<NonPublicBean> nextList ;
}
