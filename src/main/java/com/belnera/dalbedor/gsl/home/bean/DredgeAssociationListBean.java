/*
 * Wraps a list of NgoDataListBean entries under associationList and holds nothing else.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class DredgeAssociationListBean extends BaseBean {
    public List<NgoDataListBean> associationList;
}
