/*
 * One row of the card list screen: either a group header that carries GroupName, or up to three
 * templates in mb1 to mb3.
 */
package com.belnera.card.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class NewCardModelInfoBean  extends BaseBean {
    public CardModelInfoBean.ModelsBean mb1, mb2, mb3;
    public String GroupName;

    public NewCardModelInfoBean(String groupName) {
        this.GroupName = groupName;
    }

    public NewCardModelInfoBean(CardModelInfoBean.ModelsBean m1) {
        mb1 = m1;
    }

    public NewCardModelInfoBean() {

    }
}
