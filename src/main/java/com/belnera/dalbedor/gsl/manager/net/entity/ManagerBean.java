/*
 * Holds one person card: an image resource id in pic, a name, and multi-line duty text.
 */
package com.belnera.dalbedor.gsl.manager.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class ManagerBean extends BaseBean {
    public int pic;
    public String name;
    public String duty;
}
