/*
 * Result type of the getOrgInfo request: eleven public fields, eight String and three int, read
 * and written directly with no accessors.
 */
package com.belnera.dalbedor.sh.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class ShInfoBean extends BaseBean {
    public String bgdh;
    public String cjsj;
    public String cz;
    public String gslmc;
    public String jrsj;
    public int mzbmdj;
    public int qzhys;
    public String shlx;
    public String shmc;
    public int zshys;
    public String zzlx;

}
