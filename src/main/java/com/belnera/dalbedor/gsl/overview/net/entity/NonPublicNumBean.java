/*
 * Has the same four fields as NonPublicBean but is a separate type, so the two aren't
 * interchangeable.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class NonPublicNumBean extends BaseBean {

    public String ratio; //占比

    public String code;

    public int count;

    public String name;
}
