/*
 * One page of GslzzInfoBean records, with a total count alongside.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class GslzzListBean extends BaseBean {

    public int total;
    public ArrayList<GslzzInfoBean> records;

}
