package com.belnera.dalbedor.gsl.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class ApplyBean extends BaseBean {
    public String name; //入会的人
    public String applyTime; //入会时间
    public String autoId;  //详情需要
    public String orgName; //入会的团体名
    public int memberType;
    public int status; //状态
    public boolean read; //阅读状态  true 代表已阅读
}
