/*
 * Plain record with an id, an iac name, a name, detail text and an update time string.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class RecommentBean extends BaseBean {

    public long autoId;
    public String iacName;
    public String name;
    public String detail;
    public String updateTime;
}
