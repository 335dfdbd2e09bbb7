/*
 * Holds one jdzhd entry: iac and jdzhd ids and names, update time, content, division and mark
 * strings.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class JinDianZiInfoBean extends BaseBean {

    public String iacName;
    public long iacId;
    public long jdzhdId;
    public String jdzhdName;
    public String updateTime;
    public String content;
    public String division;
    public String mark;
}
