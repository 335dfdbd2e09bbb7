/*
 * A code and name pair, both text, with no validation on either.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 成员性质构成--六种枚举分页
 */
public class TypeBean extends BaseBean {

    public  String code;    //-- 编码

    public  String name;   //-- 名称

}
