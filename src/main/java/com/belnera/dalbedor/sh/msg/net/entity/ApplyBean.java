package com.belnera.dalbedor.sh.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * memberType and status follow the codes in the comment below. Status matches the values
 * handlerApply sends.
 */
public class ApplyBean extends BaseBean {
    /**
     * autoId : 申请id
     * memberType : 0单位/1个人
     * applyTime : 申请时间
     * read : 是否已读
     * status : 状态（0:待初审1:初审通过，待复审2:未通过，3:已入会）
     */
    public String autoId;
    public String name;
    public String orgName;
    public int memberType;
    public String applyTime;
    public boolean read;
    public int status;
}
