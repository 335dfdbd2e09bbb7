/*
 * Wraps a list of sub-organisation nodes under the firmList field.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class SubOrgListBean extends BaseBean {
    public List<SubOrgBean> firmList;
}
