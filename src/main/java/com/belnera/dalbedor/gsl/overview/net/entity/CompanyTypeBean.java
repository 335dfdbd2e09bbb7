/*
 * Forms a tree in which each node has a name, an int num, a String percentage, a parentName and a
 * child list of the same type.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class CompanyTypeBean extends BaseBean {


    public String name;
    public int num;
    public String percentage;
    public String parentName;
    public ArrayList<CompanyTypeBean> memberTypeVoList;
}
