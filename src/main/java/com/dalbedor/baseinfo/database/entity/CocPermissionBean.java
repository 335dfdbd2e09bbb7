/*
 * Holds one user's permissions within one firm as six bit-flag longs plus three member-filter
 * values, and exposes one boolean check per documented flag. Each check masks its field with a
 * single bit and tests for a nonzero result, so callers read rights through these methods rather
 * than decoding bits themselves. The six flag fields default to Long.MAX_VALUE, which sets every
 * bit from 0 to 62, so a bean whose flags were never assigned grants every listed right. The three
 * filter fields default to -1.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * Description :权限
 */
public class CocPermissionBean extends BaseBean {
    public String userId;
    public long firmId;
    /**
     * 会员管理  ------
     * 0x0001：查看
     * 0x0002：新增
     * 0x0004：导入
     * 0x0008：修改
     * 0x0010：删除
     * 0x0020：导出
     * 0x0040：批量修改
     * 0x0080：转移
     * 0x0100：证件管理
     * 0x0200：荣誉管理
     * 0x0400：从业经历
     * 0x0800：岗位证书
     * 0x1000：技术职称
     * 0x2000：本科名单管理
     * 0x4000：专科名单管理
     */
    public long memberManagement = Long.MAX_VALUE;

    /**
     * 工作申请 -------
     * 0x0001：使用记录 查看
     * 0x0002：企业证明（营业执照复印件） 申请
     * 0x0800：其他证明 申请
     * 0x0004：会员证（电子会员证，电子黄颜卡） 申请
     * 0x0008：会员章 申请
     * 0x0010：优先级
     * 0x0020：工单查看 （目前仅用户查看自己的工单使用）
     */
    public long workApplication = Long.MAX_VALUE;

    /**
     * 企业编辑
     * 0x0001：编辑单位基础信息
     * 0x0002：工程施工布点
     * 0x0004：版本一致性校准
     * 0x0020：荣誉管理
     * 0x0040：查看常用函件
     * 0x0100：常用函件管理
     * 0x0008：导入
     * 0x0010：导出
     * 0x0200：颁发单位权限
     */
    public long firmEdit = Long.MAX_VALUE;

    /**
     * 会员资料模板
     * 0x0001：查看
     */
    public long memberDataTemplate = Long.MAX_VALUE;

    /**
     * 会议/名单管理
     * 0x0001：会议申请
     * 0x0002：评审专家名单管理
     */
    public long meetingApply = Long.MAX_VALUE;

    /**
     * 会员目录 权限
     * 0x0001：查看会员目录
     * 0x0008：查看联系方式
     */
    public long memberView = Long.MAX_VALUE;
    /**
     * memberGroup, memberType and memberDuty together feed isCanViewMember; the default -1 counts
     * as nonzero, so an unassigned bean can view members.
     */
    public long memberGroup = -1;
    public long memberType = -1;
    public long memberDuty = -1;



    public CocPermissionBean() {
    }

    /**
     * Sets only the member-management flags; every other flag field keeps its Long.MAX_VALUE
     * default and the filter fields stay -1. For example, new CocPermissionBean(0x0003) allows
     * view and add under member management, while every work-application, firm-edit and other
     * check still passes except workApplication0x10.
     */
    public CocPermissionBean(long memberManagement) {
        this.memberManagement = memberManagement;
    }

    /**
     * Each check below ANDs its field with one bit. The int mask widens to long, so the result is
     * either 0 or that bit's value, and '> 0' holds exactly when the bit is set, even if the field
     * is negative.
     */
    public boolean memberManagement0x1() {
        return (memberManagement & 0x0001) > 0;
    }

    public boolean memberManagement0x2() {
        return (memberManagement & 0x0002) > 0;
    }

    public boolean memberManagement0x4() {
        return (memberManagement & 0x0004) > 0;
    }

    public boolean memberManagement0x8() {
        return (memberManagement & 0x0008) > 0;
    }

    public boolean memberManagement0x10() {
        return (memberManagement & 0x0010) > 0;
    }

    public boolean memberManagement0x20() {
        return (memberManagement & 0x0020) > 0;
    }

    public boolean memberManagement0x40() {
        return (memberManagement & 0x0040) > 0;
    }

    public boolean memberManagement0x80() {
        return (memberManagement & 0x0080) > 0;
    }

    public boolean memberManagement0x100() {
        return (memberManagement & 0x0100) > 0;
    }

    public boolean memberManagement0x200() {
        return (memberManagement & 0x0200) > 0;
    }

    public boolean memberManagement0x400() {
        return (memberManagement & 0x0400) > 0;
    }

    public boolean memberManagement0x800() {
        return (memberManagement & 0x0800) > 0;
    }

    public boolean memberManagement0x1000() {
        return (memberManagement & 0x1000) > 0;
    }

    public boolean memberManagement0x2000() {
        return (memberManagement & 0x2000) > 0;
    }

    public boolean memberManagement0x4000() {
        return (memberManagement & 0x4000) > 0;
    }

    public boolean workApplication0x1() {
        return (workApplication & 0x0001) > 0;
    }

    public boolean workApplication0x2() {
        return (workApplication & 0x0002) > 0;
    }

    public boolean workApplication0x800() {
        return (workApplication & 0x0800) > 0;
    }

    public boolean workApplication0x4() {
        return (workApplication & 0x0004) > 0;
    }

    public boolean workApplication0x8() {
        return (workApplication & 0x0008) > 0;
    }

    /**
     * Unlike the other checks this one is inverted: it returns true when bit 0x0010 is clear. With
     * the Long.MAX_VALUE default the bit is set, so it returns false; with workApplication =
     * 0x0001 it returns true.
     */
    public boolean workApplication0x10() {
        return !((workApplication & 0x0010) > 0);
    }

    public boolean workApplication0x20() {
        return (workApplication & 0x0020) > 0;
    }

    public boolean firmEdit0x1() {
        return (firmEdit & 0x0001) > 0;
    }

    public boolean firmEdit0x2() {
        return (firmEdit & 0x0002) > 0;
    }

    public boolean firmEdit0x4() {
        return (firmEdit & 0x0004) > 0;
    }

    public boolean firmEdit0x8() {
        return (firmEdit & 0x0008) > 0;
    }

    public boolean firmEdit0x10() {
        return (firmEdit & 0x0010) > 0;
    }

    public boolean firmEdit0x20() {
        return (firmEdit & 0x0020) > 0;
    }

    public boolean firmEdit0x100() {
        return (firmEdit & 0x0100) > 0;
    }

    public boolean firmEdit0x200() {
        return (firmEdit & 0x0200) > 0;
    }

    public boolean firmEdit0x40() {
        return (firmEdit & 0x0040) > 0;
    }

    public boolean memberDataTemplate0x1() {
        return (memberDataTemplate & 0x0001) > 0;
    }

    public boolean meetingApply0x1() {
        return (meetingApply & 0x0001) > 0;
    }

    public boolean meetingApply0x2() {
        return (meetingApply & 0x0002) > 0;
    }

    public boolean memberView0x1() {
        return (memberView & 0x0001) > 0;
    }

    public boolean memberView0x8() {
        return (memberView & 0x0008) > 0;
    }

    /**
     * True when at least one of the three filter values is nonzero, and false only when group,
     * type and duty are all 0. For example, -1/-1/-1 gives true and 0/0/0 gives false.
     */
    public boolean isCanViewMember() {
        return memberGroup != 0 || memberType !=0 || memberDuty != 0;
    }
}
