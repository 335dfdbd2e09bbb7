/*
 * Detail result whose contents are held as an untyped map.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.HashMap;

public class MoreInfoBean extends BaseBean {

    /**
     * Values arrive as Object; callers cast them by key.
     */
    public HashMap<String, Object> ctn;
}
