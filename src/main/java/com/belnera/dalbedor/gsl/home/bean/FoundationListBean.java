/*
 * Wraps a list of FoundationBean records with a separate count field.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class FoundationListBean extends BaseBean {

    public int count;
    public List<FoundationBean> foundationList;

}
