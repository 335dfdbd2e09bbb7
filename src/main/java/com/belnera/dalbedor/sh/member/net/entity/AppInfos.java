/*
 * Response shape for MemberImp.appbkInfo. result holds a total count and a list of app items, and
 * reason and error_code sit alongside it at the top level.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * 手机app信息
 */

public class AppInfos extends BaseBean {

    public ResultBean result;
    public String reason;
    public int error_code;
    public static class ResultBean extends BaseBean{

        public int total;
        public List<ItemsBean> items;

        public static class ItemsBean extends BaseBean {

            public String icon;
            public String brief;
            public String type;
            public String classes;
            public String filterName;
            public String name;
        }
    }
}
