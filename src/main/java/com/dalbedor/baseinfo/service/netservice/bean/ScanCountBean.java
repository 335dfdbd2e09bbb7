/*
 * Result type for getScanFreeCount, holding the single int field degree.
 */
package com.dalbedor.baseinfo.service.netservice.bean;

import com.belnera.component.base.domain.BaseBean;

public class ScanCountBean extends BaseBean {
    public int degree;

}
