/*
 * Wraps TypeBean pairs in a ctn list, which is null until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 成员性质构成--六种枚举分页list
 */
public class TypeListBean extends BaseBean {

    public ArrayList<TypeBean> ctn ;

}
