/*
 * Empty BaseBean subclass that adds no fields or behaviour.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MembersBean extends BaseBean {
}
