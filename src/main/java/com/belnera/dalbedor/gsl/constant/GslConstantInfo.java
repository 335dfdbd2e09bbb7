/*
 * Holds shared constants: string codes for five organization levels, and integer codes for
 * member-type and organization-type filters, where 0 means all.
 */
package com.belnera.dalbedor.gsl.constant;

public interface GslConstantInfo {
    String ORG_LEVEL_COUNTRY = "XZJB-01";
    String ORG_LEVEL_PROVINCE = "XZJB-02";
    String ORG_LEVEL_CITY = "XZJB-03";
    String ORG_LEVEL_QUXIAN = "XZJB-04";
    String ORG_LEVEL_XZ = "XZJB-05";

    int MEMBER_TYPE_ALL = 0;
    int MEMBER_TYPE_PERSIOSN = 1;
    int MEMBER_TYPE_ORGANIZATION = 2;
    int MEMBER_TYPE_ENTERPRISE = 3;



    int ORG_TYPE_ALL = 0;
    int ORG_TYPE_GSL = 1;
    int ORG_TYPE_SH = 2;
}
