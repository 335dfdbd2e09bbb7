/*
 * A version record with a numeric version, free-form ext text, a type, an orgId and a memberType,
 * plus constants holding the matching key names; ID names an _id key with no field.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

public class VersionBean extends BaseBean {
    public static final String ID = "_id";
    public static final String VERSION = "version";
    public static final String EXT = "ext";
    public static final String TYPE = "type";
    public static final String ORGID = "orgId";
    public static final String MEMBERTYPE = "memberType";

    public long version;
    public String ext;
    public String type;
    public String orgId;
    public String memberType;
}
