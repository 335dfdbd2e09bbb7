/*
 * Response of findUsedFilterConditionList; its ctn list holds one SearchLeastBean per condition.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class SearchLeastListBean extends BaseBean{

    public ArrayList<SearchLeastBean> ctn;

    /**
     * ctn : [{"fieldCode":"CCVVYY","fieldName":"董事会主席|董事会主席"}]
     */


}
