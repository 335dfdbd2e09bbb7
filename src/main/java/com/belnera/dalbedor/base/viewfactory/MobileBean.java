package com.belnera.dalbedor.base.viewfactory;

import com.belnera.component.base.domain.BaseBean;

/**
 * Phone number kept as a country part and a number part.
 */
public class MobileBean extends BaseBean {
    public String mobileCountry;
    public String mobileNo;
}
