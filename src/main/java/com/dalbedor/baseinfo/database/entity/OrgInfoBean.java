/*
 * Describes one organization record as public fields, paired with string constants that spell each
 * field's name.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

public class OrgInfoBean extends BaseBean {

    /**
     * ID names an _id key that has no matching field in this class; every other constant equals
     * the name of the field it labels.
     */
    public static final String ID = "_id";
    public static final String ORGID = "orgId";
    public static final String PARENTORGID = "parentOrgId";
    public static final String ORGNAME = "orgName";
    public static final String ORGLEVEL = "orgLevel";
    public static final String ORGTYPE = "orgType";
    public static final String EXT = "ext";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public String orgId;//企业id
    public String parentOrgId;//企业上级id
    public String orgName;//企业名称
    public String orgLevel;//企业级别，XZJB-01 列本企业，XZJB–02 上级，XZJB-03 下级，
    /**
     * orgType is a String here while FirmBean.orgType is an int, so values must be converted when
     * moving between the two.
     */
    public String orgType;//企业分类，200 会员单位，异常取值：-99 非会员企业，-100 游客身份
    //扩展字段，普通会员：{ecardInfoId:"",fss:"",scnLevel:""}
    //会员：{chairman:{groupId:"",name:"",headPortrait:""},headteacher:{groupId:"",name:"",headPortrait:""},meetingInfoID:""}
    public String ext;
    public double latitude;
    public double longitude;

}
