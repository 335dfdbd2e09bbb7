/*
 * Carries one item's id, name, detail, inner member name and iac name. Every field is set once in
 * the constructor and only read through getters, so an instance does not change after it is
 * posted.
 */
package com.belnera.dalbedor.gsl.home.event;

public class DetailEvent {
    private long autoId;
    private String detail;
    private String name;
    private String innerMemberName;
    private String iacName;

    /**
     * The parameter order is name then detail, which differs from the field order. Swapping the
     * two arguments at a call site still compiles.
     */
    public DetailEvent(long autoId,String name,String detail,String innerMemberName,String iacName) {
        this.autoId = autoId;
        this.detail = detail;
        this.name = name;
        this.innerMemberName = innerMemberName;
        this.iacName = iacName;
    }

    public long getAutoId() {
        return autoId;
    }
    public String getName() {
        return name;
    }
    public String getDetail() {
        return detail;
    }

    public String getInnerMemberName() {
        return innerMemberName;
    }

    public String getIacName() {
        return iacName;
    }
}
