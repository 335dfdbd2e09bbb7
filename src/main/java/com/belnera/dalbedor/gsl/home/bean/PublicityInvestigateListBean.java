/*
 * Holds a count and a list of XcdyListBean entries, each with iac and xcdy ids, journal name,
 * title, detail, publish time and update time.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class PublicityInvestigateListBean extends BaseBean {

    public int count;
    public List<XcdyListBean> xcdyList;

    public static class XcdyListBean extends BaseBean {

        /**
         * Sets the journal name, title and update time; the ids stay 0 and the other strings stay
         * null.
         */
        public XcdyListBean(String journalName, String title, String updateTime) {
            this.journalName = journalName;
            this.title = title;
            this.updateTime = updateTime;
        }

        /**
         * Declaring the three-argument constructor removes Java's default one, so this no-argument
         * form is needed wherever the class is built without arguments.
         */
        public XcdyListBean() {

        }

        public String iacName;
        public long iacId;
        public long xcdyId;
        public String journalName;
        public String title;
        public String detail;
        public String publishTime;
        public String updateTime;
    }
}
