/*
 * Describes one sub-organisation node by id, name, parent id, child flag and sort order.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class SubOrgBean extends BaseBean {
    /**
     * firmId : 1
     * parentFirmId : 1
     * haveSubFirm : 1
     * sort : 0
     */


    public String firmId;
    public String name;
    public long parentFirmId;
    public int haveSubFirm;
    public int sort;
}
