/*
 * Result type of the getOrgInfoListByUser request, holding the returned firms as a list of
 * FirmBean in ctn, read and set through plain accessors.
 */
package com.belnera.dalbedor.sh.wode.net.entity;

import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class OrgInfoListByUserBean extends BaseBean {
    private List<FirmBean> ctn;

    public List<FirmBean> getCtn() {
        return ctn;
    }

    public void setCtn(List<FirmBean> ctn) {
        this.ctn = ctn;
    }
}
