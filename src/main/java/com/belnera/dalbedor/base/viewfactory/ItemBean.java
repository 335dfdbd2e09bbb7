package com.belnera.dalbedor.base.viewfactory;

import com.belnera.component.base.domain.BaseBean;

/**
 * One selectable option: the code stored in values and its display name.
 */
public class ItemBean extends BaseBean {
    public String code;
    public String name;
}
