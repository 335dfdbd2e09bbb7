/*
 * One XghdZtjy item with a long autoId and Strings for name, detail, update time and iacName.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class XghdZtjyBean extends BaseBean {
    public long autoId;
    public String name;
    public String detail;
    public String updateTime;
    public String iacName;
}
