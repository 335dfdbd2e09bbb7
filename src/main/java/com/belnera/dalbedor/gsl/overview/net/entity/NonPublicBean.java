/*
 * A plain data item with text code, name and ratio, and an integer count.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**非公会员画像分页数据*/

public class NonPublicBean extends BaseBean {

    public String ratio; //占比

    public String code;

    public int count;

    public String name;
}
