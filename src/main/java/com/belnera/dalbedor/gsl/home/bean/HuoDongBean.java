/*
 * Holds one record with a numeric iacId but a String activityId, plus period, name, area, address,
 * person, content and a double fee.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class HuoDongBean extends BaseBean {

    public long iacId;
    public String activityId;
    public String period;
    public String name;
    public double fee;
    public String area;
    public String address;
    public String person;
    public String content;

}
