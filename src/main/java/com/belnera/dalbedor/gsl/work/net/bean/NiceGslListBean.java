/*
 * List response holding a total, a page size and NiceGslBean entries in workOrgVoList.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class NiceGslListBean extends BaseBean {

    public int total;
    public int pageSize;
    public ArrayList<NiceGslBean> workOrgVoList;

}
