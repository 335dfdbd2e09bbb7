package com.belnera.dalbedor.sh.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 退出登录的返回
 */
public class UserLogoutBean extends BaseBean {
}
