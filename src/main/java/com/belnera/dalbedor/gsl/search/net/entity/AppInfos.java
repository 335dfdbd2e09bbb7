/*
 * Holds the response of appbkInfo as public fields: a result block containing a total and a list
 * of items, plus error_code and reason at the top level. The nested static classes mirror the JSON
 * nesting shown in the field comments.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class AppInfos extends BaseBean {

    /**
     * result : {"total":0,"items":[{"icon":"https://img.tianyancha.com/logo/lll/d0d0857df702a2ff086bbd5ff9fa8ede.png@!f_200x200","brief":"生鲜直供微信营销","type":"央视","classes":"生鲜产品、农副产品、","name":"生鲜直供","filterName":"shengxianzhigong","reason":"查询成功"}]}
     * error_code : 0
     */

    public ResultBean result;
    /**
     * In the sample response this is 0.
     */
    public int error_code;
    public String reason;

    /**
     * Static nested class, so it can be created without an AppInfos instance.
     */
    public static class ResultBean extends BaseBean {
        /**
         * total : 0
         * items : [{"icon":"https://img.tianyancha.com/logo/lll/d0d0857df702a2ff086bbd5ff9fa8ede.png@!f_200x200","brief":"生鲜直供微信营销","type":"央视","classes":"生鲜产品、农副产品、","name":"生鲜直供","filterName":"shengxianzhigong","reason":"查询成功"}]
         */

        public int total;
        /**
         * In the sample, total is 0 while items holds one entry, so code should not size or loop
         * on total alone.
         */
        public List<ItemsBean> items;

        /**
         * One listed item. The sample also shows a per-item reason key, which has no field here.
         */
        public static class ItemsBean extends BaseBean {
            /**
             * icon : https://img.tianyancha.com/logo/lll/d0d0857df702a2ff086bbd5ff9fa8ede.png@!f_200x200
             * brief : 生鲜直供微信营销
             * type : 央视
             * classes : 生鲜产品、农副产品、
             * name : 生鲜直供
             * filterName : shengxianzhigong
             * reason : 查询成功
             */

            public String icon;
            /**
             * In the sample, classes ends with a trailing list separator, so splitting it yields
             * an empty last part.
             */
            public String brief;
            public String type;
            public String classes;
            public String name;
            public String filterName;

        }
    }
}
