/*
 * Holds one association record: its id, its name, a level, and an isSelect flag that starts false.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class NgoDataListBean extends BaseBean {
    public long associationId;
    public String associationName;
    public boolean isSelect;
    /**
     * The no-argument constructor keeps this initial 1; the three-argument one replaces it with
     * the level passed in.
     */
    public int level = 1; //级别，1：社会组织，2：下属组织

    public NgoDataListBean(long associationId, String associationName, int level) {
        this.associationId = associationId;
        this.associationName = associationName;
        this.level = level;
    }

    public NgoDataListBean() {
    }
}
