/*
 * Wraps an ArrayList of ProposalBean with a separate count field.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ProposalListBean extends BaseBean {

    public int count;
    public ArrayList<ProposalBean> proposalList;

}
