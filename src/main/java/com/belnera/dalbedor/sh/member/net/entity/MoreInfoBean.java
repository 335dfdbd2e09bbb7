/*
 * Detail result of getMemberDetailInfo; ctn keeps the fields as an untyped map.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.HashMap;

public class MoreInfoBean extends BaseBean {

    public HashMap<String,Object> ctn;
}
