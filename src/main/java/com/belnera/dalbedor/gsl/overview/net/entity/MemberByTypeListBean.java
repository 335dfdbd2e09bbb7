/*
 * Wraps an ArrayList of MemberTypeBean entries in the public field ctn.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class  MemberByTypeListBean extends BaseBean {
    public ArrayList<MemberTypeBean> ctn;
}
