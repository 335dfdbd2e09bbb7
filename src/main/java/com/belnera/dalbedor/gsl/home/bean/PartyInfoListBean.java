/*
 * Wraps a list of PartyInfoBean under constructions with a separate count.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class PartyInfoListBean extends BaseBean {
    public int count;
    public List<PartyInfoBean> constructions;
}
