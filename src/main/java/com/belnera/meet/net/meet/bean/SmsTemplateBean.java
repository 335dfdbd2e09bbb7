/*
 * Holds a single message template as one string.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class SmsTemplateBean extends BaseBean {


    public String template;

}
