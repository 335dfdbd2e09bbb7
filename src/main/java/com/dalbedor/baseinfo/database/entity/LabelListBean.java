/*
 * Holds a list of LabelBean items in the field label.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class LabelListBean extends BaseBean {
    public ArrayList<LabelBean> label;
}
