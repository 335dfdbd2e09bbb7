/*
 * Wraps a list of FirmBean records in the field ctn, which is null until assigned.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * Description :企业列表
 */
public class FirmListBean extends BaseBean {
    public ArrayList<FirmBean> ctn;
}
