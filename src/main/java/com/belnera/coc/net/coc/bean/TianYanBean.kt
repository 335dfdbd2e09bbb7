/*
 * Holds a company-registration lookup response as mutable properties: a status pair of reason and
 * error_code, plus a nested ResultBean carrying the company record, both extending BaseBean.
 */
package com.belnera.coc.net.coc.bean

import com.belnera.component.base.domain.BaseBean

// 天眼查企业信息查询结果
class TianYanBean : BaseBean() {
    var reason: String? = null
    /**
     * Defaults to 0, so a value that was never set looks the same as an explicit 0.
     */
    var error_code: Int = 0
    /**
     * Stays null until assigned, so callers must null-check before reading any company field.
     */
    var result: ResultBean? = null

    class ResultBean : BaseBean() {
        /**
         * Each Long time field here defaults to 0 rather than null, so an unset time reads as 0.
         */
        var approvedTime: Long = 0
        var categoryScore: String? = null
        var legalPersonName: String? = null
        var regLocation: String? = null
        var logo: String? = null
        var base: String? = null
        var regStatus: String? = null
        var percentileScore: String? = null
        var businessScope: String? = null
        var regCapital: String? = null
        var flag: String? = null
        var companyId: String? = null
        var nameSuffix: String? = null
        var orgNumber: String? = null
        var toTime: Long = 0
        var name: String? = null
        var regInstitute: String? = null
        var fromTime: Long = 0
        var legalPersonId: String? = null
        var updatetime: Long = 0
        var actualCapital: String? = null
        var industry: String? = null
        var companyOrgType: String? = null
        /**
         * A separate property from updatetime above; the two are never linked.
         */
        var updateTimes: Long = 0
        var property3: String? = null
        /**
         * Typed as Any?, like ownershipStake, listCode and tags, so callers must check the runtime
         * type before using the value.
         */
        var property5: Any? = null
        var property4: String? = null
        var correctCompanyId: String? = null
        var orgApprovedInstitute: String? = null
        var companyType: String? = null
        var creditCode: String? = null
        var estiblishTime: Long = 0
        var taxNumber: String? = null
        var ownershipStake: Any? = null
        var listCode: Any? = null
        var id: String? = null
        var type: String? = null
        var regNumber: String? = null
        var sourceFlag: String? = null
        var tags: Any? = null
    }
}
