/*
 * Plain public-field holder for a member's card details, with three booleans that pair with the
 * phone, email and duty fields and an int card type; it has no logic of its own.
 */
package com.belnera.card.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class CardInfoBean extends BaseBean {
    /**
     * 机构名称
     */
    public String firmName;
    /**
     * 姓名
     */
    public String innerMemberName;
    /**
     * 内部用户ID
     */
    public long innerMemberId;

    /**
     * 职务
     */
    public String duty;

    /**
     * 手机或电话
     */
    public String telephone;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 地址
     */
    public String address;

    /**
     * 是否显示 手机、邮箱、职务
     */
    public boolean isMobileShow, isEmailShow, isDutyShow;

    /**
     * 卡类别
     */
    public int cardType;

}
