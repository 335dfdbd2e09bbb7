package com.belnera.dalbedor.sh.constant;

/**
 * Member type and org type both use 0 for all. Level has no 0 value.
 */
public interface ShConstantInfo {
    //按团体类型查询：
    //    0-全部 1-个人 2-团体 3-企业
    int MEMBER_TYPE_ALL = 0;
    int MEMBER_TYPE_PERSIOSN = 1;
    int MEMBER_TYPE_ORGANIZATION = 2;
    int MEMBER_TYPE_ENTERPRISE= 3;

    //     0-全部 1-工商联 2-商会
    int ORG_TYPE_ALL = 0;
    int ORG_TYPE_GSL = 1;
    int ORG_TYPE_SH = 2;
    //全国级别：1：全国2：省级 3：市级
    int ORG_LEVEL_COUNTRY = 1;
    int ORG_LEVEL_PROVINCE = 2;
    int ORG_LEVEL_CITY = 3;
}
