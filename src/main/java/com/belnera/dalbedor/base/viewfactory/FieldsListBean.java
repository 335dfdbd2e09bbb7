package com.belnera.dalbedor.base.viewfactory;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * Wrapper holding a list of FieldsBean field definitions.
 */
public class FieldsListBean extends BaseBean {
    public ArrayList<FieldsBean> fieldList;
}
