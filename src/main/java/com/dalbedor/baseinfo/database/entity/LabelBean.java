/*
 * A selectable label with an id, a name and a checked flag that starts false.
 */
package com.dalbedor.baseinfo.database.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * Description :标签
 */
public class LabelBean extends BaseBean {
    public long labelId;
    public String labelName;
    public boolean isChecked;

    /**
     * The second argument is stored as labelName.
     */
    public LabelBean(long labelId, String module) {
        this.labelId = labelId;
        labelName = module;
    }

    public LabelBean() {
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
