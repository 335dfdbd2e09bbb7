/*
 * Holds an int memberType with the strings name, mobileNo and id, all public.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MemberTypeBean extends BaseBean {

    public int memberType;
    public String name;
    public String mobileNo;
    public String id;
}
