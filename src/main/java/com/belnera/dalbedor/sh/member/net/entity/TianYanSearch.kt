/*
 * Holds a parsed search response: an error code and reason beside a nullable result, which carries
 * a total count and a nullable list of items whose company fields are all nullable strings.
 */
package com.belnera.dalbedor.sh.member.net.entity

import com.belnera.component.base.domain.BaseBean

class TianYanSearch : BaseBean() {

    var result: ResultBean? = null
    var reason: String? = null
    var error_code: Int = 0

    class ResultBean : BaseBean() {

        var total: Int = 0
        var items: List<ItemsBean>? = null

        class ItemsBean : BaseBean() {

            var base: String? = null
            var regCapital: String? = null
            var legalPersonName: String? = null
            var name: String? = null
            var id: String? = null
            var type: String? = null
            var companyType: String? = null
            var estiblishTime: String? = null
        }
    }
}
