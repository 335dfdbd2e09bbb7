package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

/**
 * One entry of a unit's list (civilization creation, info reports, party activities, central
 * group study): its id, name, the submitting unit and the detail. Each list's LiBean extends it, so
 * each stays its own sticky-event type.
 */
public class UnitEntryBean extends BaseBean {
    private long autoId;
    private String name;
    private String iacName;
    private String detail;

    public long getAutoId() {
        return autoId;
    }

    public void setAutoId(long autoId) {
        this.autoId = autoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIacName() {
        return iacName;
    }

    public void setIacName(String iacName) {
        this.iacName = iacName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
