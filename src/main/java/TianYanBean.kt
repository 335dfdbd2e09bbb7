/*
 * Holds one record as a mutable bean: a top-level reason text and integer error code wrap an
 * optional nested ResultBean whose properties are all public var fields, so any caller can read or
 * overwrite them with no validation.
 */
import com.belnera.component.base.domain.BaseBean

class TianYanBean:BaseBean() {

    var reason: String? = null
    /**
     * Null until assigned, so callers must null-check it before reading any record field.
     */
    var result: ResultBean? = null
    /**
     * Starts at 0, so an instance never populated reports the same code as one explicitly set to
     * 0.
     */
    var error_code: Int = 0

    /**
     * Nested rather than inner, so an instance holds no reference to an enclosing TianYanBean and
     * can be built on its own.
     */
    class ResultBean:BaseBean() {
        var id: String? = null
        var regNumber: String? = null
        var actualCapital: String? = null
        /**
         * Typed Any?, so whatever object is stored here (as with tags, listCode and
         * ownershipStake) is kept unchecked and readers must cast it.
         */
        var property5: Any? = null
        var base: String? = null
        var businessScope: String? = null
        /**
         * Long fields default to 0, which cannot be told apart from a stored zero.
         */
        var fromTime: Long = 0
        var regLocation: String? = null
        var tags: Any? = null
        var listCode: Any? = null
        var approvedTime: Long = 0
        var regInstitute: String? = null
        var companyOrgType: String? = null
        var property4: String? = null
        var estiblishTime: Long = 0
        var regCapital: String? = null
        var industry: String? = null
        var type: String? = null
        var name: String? = null
        var updatetime: Long = 0
        var creditCode: String? = null
        var legalPersonId: String? = null
        var toTime: Long = 0
        var orgApprovedInstitute: String? = null
        var sourceFlag: String? = null
        var ownershipStake: Any? = null
        var property3: String? = null
        var categoryScore: String? = null
        var percentileScore: String? = null
        var companyId: String? = null
        var logo: String? = null
        var flag: String? = null
        var taxNumber: String? = null
        var regStatus: String? = null
        var nameSuffix: String? = null
        var legalPersonName: String? = null
        var updateTimes: Long = 0
        var orgNumber: String? = null
        var correctCompanyId: String? = null
        var companyType: String? = null
    }
}
