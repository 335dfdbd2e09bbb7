package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * [
 * {
 * "memberCount":20,
 * "memberCountPercent":50,
 * "categoryName":"会营业性质",
 * "memberType":5,
 * "orgType":0
 * },
 * {
 * "memberCount":30,
 * "memberCountPercent":75,
 * "categoryName":"会营业性质",
 * "memberType":5,
 * "orgType":1
 * }
 * ]
 */
public class MemberCountListBean extends BaseBean {
    /**
     * The sample shows two entries that differ only in orgType and their counts.
     */
    public ArrayList<MemberCountBean> ctn;// 结果
}
