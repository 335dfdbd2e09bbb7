/*
 * Describes one sub-organisation node by its numeric id, name, parent id, child flag and sort
 * position.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class MeetSubOrgBean extends BaseBean {
    /**
     * firmId : 2
     * name : 北京分会
     * parentFirmId : 1
     * haveSubFirm : 1
     * sort : 1
     */
    public long firmId;
    public String name;
    public long parentFirmId;
    public int haveSubFirm;
    public int sort;
}
