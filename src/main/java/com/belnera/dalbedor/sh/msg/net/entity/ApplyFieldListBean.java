/*
 * Wraps the field list ctn returned for one application's detail.
 */
package com.belnera.dalbedor.sh.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ApplyFieldListBean extends BaseBean {
    public ArrayList<ApplyFieldBean> ctn;
}
