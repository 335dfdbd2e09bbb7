/*
 * One page of member search results.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberListBean extends BaseBean{

    public ArrayList<MemberBean> list;
    /**
     * Separate from list.size(), so it can cover more rows than this page holds.
     */
    public int total;
}
