/*
 * Has the same fields as FoundationBean plus a remark; the two share no type beyond BaseBean, so
 * each must be changed separately.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class FoundationDetailBean extends BaseBean {

    public String foundationName;
    public String orgName;
    public int iacId;
    public String updateTime;
    public String iacName;
    public int foundationId;
    public String remark;
}
