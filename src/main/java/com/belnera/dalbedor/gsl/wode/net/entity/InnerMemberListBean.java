/*
 * Wraps innerMembers, which is declared as a List of InnermemberBean rather than an ArrayList.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class InnerMemberListBean extends BaseBean {

    public List<InnermemberBean> innerMembers;


}
