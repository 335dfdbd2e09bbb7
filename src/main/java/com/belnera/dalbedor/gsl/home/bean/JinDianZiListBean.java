/*
 * Holds a count and a list of JdzhdListBean entries.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class JinDianZiListBean extends BaseBean {

    public int count;
    public List<JdzhdListBean> jdzhdList;

    /**
     * Carries the same ids, names, update time and division as JinDianZiInfoBean, without its
     * content or mark.
     */
    public static class JdzhdListBean extends BaseBean {

        public String iacName;
        public long iacId;
        public long jdzhdId;
        public String jdzhdName;
        public String updateTime;
        public String division;
    }
}
