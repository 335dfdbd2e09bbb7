/*
 * Holds one form field of an application: its name, type and raw value.
 */
package com.belnera.dalbedor.gsl.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class ApplyFieldBean extends BaseBean {
    public String name;
    public String fieldType;
    public String value;
}
