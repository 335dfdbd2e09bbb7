/*
 * Mirrors the outer shape of TianYanBean, but its result holds a total count and an optional list
 * of brief ItemsBean entries.
 */
package com.belnera.dalbedor.gsl.search.net.entity

import com.belnera.component.base.domain.BaseBean

class TianYanSearch: BaseBean() {

    var result: ResultBean? = null
    var error_code: Int = 0
    var reason: String? = null

    class ResultBean: BaseBean() {

        /**
         * Set apart from items, so nothing keeps it equal to the list size; it stays 0 when unset.
         */
        var total: Int = 0
        var items: List<ItemsBean>? = null

        class ItemsBean :BaseBean(){

            var regCapital: String? = null
            /**
             * Kept as String here, unlike the Long estiblishTime in TianYanBean.ResultBean.
             */
            var estiblishTime: String? = null
            var type: String? = null
            var name: String? = null
            var companyType: String? = null
            var base: String? = null
            var legalPersonName: String? = null
            var id: String? = null

        }
    }

}
