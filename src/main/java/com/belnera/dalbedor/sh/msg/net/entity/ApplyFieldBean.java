/*
 * One labelled field of an application: display name, fieldType that selects its view, and the raw
 * value.
 */
package com.belnera.dalbedor.sh.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class ApplyFieldBean extends BaseBean {
    /**
     * name : 介绍
     * fieldType : rich_text
     */

    public String name;
    public String fieldType;
    public String value;

}
