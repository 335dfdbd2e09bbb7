/*
 * One filter condition pairing a code with a display name.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class SearchLeastBean extends BaseBean{
    public String fieldCode;
    /**
     * The sample value shows two parts joined by '|'.
     */
    public String fieldName;

    /**
     * fieldCode : CCVVYY
     * fieldName : 董事会主席|董事会主席
     */

}
