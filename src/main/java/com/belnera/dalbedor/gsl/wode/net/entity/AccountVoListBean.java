/*
 * Result type of WodeImp.getAccountList: the accountVoList of AccountVoBean items plus the boolean
 * accountOver.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class AccountVoListBean extends BaseBean {


    public boolean accountOver;

   public ArrayList<AccountVoBean> accountVoList;
}
