/*
 * Holds an organization's basic detail record as public string fields, such as orgCode, orgLevel
 * and lrnf, with no behavior beyond BaseBean.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class GslBaseInfoBean extends BaseBean {

    public String jfzs;
    public String cz;
    public String czbk;
    public String orgCode;
    public String orgLevel;
    public String lrnf;
    public String hfsr;
    public String lxdh;
    public String qtjf;
    public String bzrs;
    public String sjzbrs;
    public String bwrs;

}
