/*
 * Organization summary: a registry flag, firm type, name, president and secretary names and mobile
 * numbers, plus related organizations as SsOrgInfoBean entries.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ShBaseInfoBean extends BaseBean {

    public boolean haveRegistry;
    public String firmType;
    public String orgName;
    public String presidentMobileNo;
    public String presidentName;
    public String presidentCompany;
    public String secretaryMobileNo;
    public String secretaryName;
    public ArrayList<SsOrgInfoBean> allOrgName;

}
