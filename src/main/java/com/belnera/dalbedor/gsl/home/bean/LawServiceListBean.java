/*
 * Holds a count and a list of LegalListBean entries.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class LawServiceListBean extends BaseBean {

    public int count;
    public List<LegalListBean> legalList;

    /**
     * Carries the iac and legal ids and names, legal and participant counts, and an update time.
     */
    public static class LegalListBean extends BaseBean {

        public String iacName;
        public long iacId;
        public long legalId;
        public String legalName;
        public int legalNumber;
        public int participants;
        public String updateTime;
    }
}
