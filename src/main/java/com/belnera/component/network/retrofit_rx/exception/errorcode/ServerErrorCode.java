/*
 * Defines a fixed table of numeric server error codes, each paired with a message text, for the
 * network layer to check responses against. Each constant passes its code and text to the one
 * constructor, which stores them in two final fields for the life of the process. Callers read a
 * constant's code with getValue or test a raw int with equalsValue. Codes are grouped by leading
 * digits: 400xx for system-level errors, 411xx to 417xx and 421xx to 429xx for per-module input
 * and check errors, 430xx to 46xxx for later modules, then 5xxxx and a few six-digit codes at the
 * end.
 */
package com.belnera.component.network.retrofit_rx.exception.errorcode;

/**
 * Constants are not declared in code order, so ordinal(), compareTo and values() follow
 * declaration order rather than numeric order. For example, LZSH_FIRM_NAME_EXSIST_41233 (41233)
 * comes after LZSH_FIRM_NAME_EXSIST (51001), and EMPTY (99999) comes before
 * LZSH_GROUP_HAS_SUBGROUP (52001). Any logic that needs codes ranked or bucketed by number must
 * read getValue. It must not use the enum's natural ordering. Adding or moving a constant changes
 * the ordinals of every constant after it but never changes any code.
 */
public enum ServerErrorCode {
    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 通用错误码 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     *    400xx：系统级传入错误码
     */
    /** accessToken为空 */
    ACCESS_TOKEN_EMPTY(40001, "网络异常，请检查网络设置"),
    /** accessToken无效 */
    ACCESS_TOKEN_INVALID(40002, "网络异常，请检查网络设置"),
    /** accessToken过期 */
    ACCESS_TOKEN_EXPIRE(40003, "网络异常，请检查网络设置"),
    /** accessToken刷新鉴权过期 */
    REFRESH_TOKEN_EXPIRE(40004, "网络异常，请检查网络设置"),
    /** 版本过低，需要升级 */
    VERSION_NOT_SUPPORTED(40005, "你的联子版本过低,请升级至最新版本后再登录。"),
    /** 服务器维护 */
    SERVER_MAINTAIN(40006, "网络异常，请检查网络设置"),
    /** 请求地址method查找不到 */
    REQUEST_NOT_FOUND(40007, "网络异常，请检查网络设置"),
    /** 不允许重复提交 */
    REQUEST_REPEATED(40008, "网络异常，请检查网络设置"),
    /** 请求频次超过限制 */
    REQUEST_FREQ_OVER_LIMIT(40009, "网络异常，请检查网络设置"),
    /** 请求格式错误 */
    REQUEST_FORMAT_ERROR(40010, "网络异常，请检查网络设置"),
    /** 检索关键字非法 */
    SEARCH_FILTER_ERROR(40011, "网络异常，请检查网络设置"),
    /** 系统异常 */
    SERVICE_ERROR(40999, "网络异常，请检查网络设置"),
    /** ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 用户模块传入错误码 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     *    41101 -- 41199 公共错误码
     */
    /** 手机号传入有误 */
    USER_MOBILENO_INVALID(41101,""),
    /** 用户id传入有误 */
    USER_USERID_INVALID(41102,""),
    /** 服务类型传入有误 */
    USER_SERVICE_TYPE_INVALID(41103,""),
    /** 短信验证码传入有误 */
    USER_SMSCODE_INVALID(41104,""),
    /** 用户名称传入有误 */
    USER_NAME_INVALID(41105,""),
    /** 用户名称传入有敏感词 */
    USER_NAME_SENSITIVE(41106,""),
    /** 密码传入有误 */
    USER_PASSWORD_INVALID(41107,""),
    /** 机器标识传入有误 */
    USER_MACHINECODE_INVALID(41108,""),
    /** 用户性别输入有误 */
    USER_GENDER_INVALID(41109,""),
    /** 用户配置项输入有误 */
    USER_CONFIG_INVALID(41110,""),
    /** 蚁群账号类型无效 */
    USER_SIM_ACCOUNT_TYPE_INVALID(41111,""),
    /** 第三方账号openId无效 */
    USER_THIRD_PARTY_OPEN_ID_INVALID(41112,""),
    /** 第三方openId类型无效 */
    USER_THIRD_PARTY_OPEN_TYPE_INVALID(41113,""),

    // 用户反馈相关
    /** 反馈内容有误 */
    USER_FEEDBACK_CONTENT_INVALID(41130,""),
    /** 反馈内容中敏感词 */
    USER_FEEDBACK_CONTENT_SENSITIVE(41131,""),

    // 机构相关
    /** 机构id传入有误 */
    ORG_ID_INVALID(41201,""),
    /** 申请人（负责人）id传入有误 */
    ORG_MANAGER_INVALID(41202,""),
    /** 机构全称传入有误 */
    ORG_FULLNAME_INVALID(41210,""),
    /** 机构全称传入敏感词 */
    ORG_FULLNAME_SENSITIVE(41211,""),
    /** 机构简称传入有误 */
    ORG_SHORTNAME_INVALID(41212,""),
    /** 机构简称传入敏感词 */
    ORG_SHORTNAME_SENSITIVE(41213,""),
    /** 机构类型传入有误 */
    ORG_TYPE_INVALID(41214,""),
    /** 机构行业传入有误 */
    ORG_INDUSTRY_INVALID(41215,""),
    /** 机构性质（资质）传入有误 */
    ORG_LICENSE_TYPE_INVALID(41216,""),
    /** 机构统一社会信用代码传入有误 */
    ORG_SOCIAL_CREDIT_CODE_INVALID(41217,""),
    /** 机构统一社会信用代码图片传入有误 */
    ORG_SOCIAL_CREDIT_PIC_INVALID(41218,""),
    /** 机构营业执照编号传入有误 */
    ORG_BUSSINESS_LICENSE_CODE_INVALID(41219,""),
    /** 机构营业执照图片传入有误 */
    ORG_BUSSINESS_LICENSE_PIC_INVALID(41220,""),
    /** 机构组织编号传入有误 */
    ORG_ORGANIZATION_CODE_INVALID(41221,""),
    /** 机构组织机构代码图片传入有误 */
    ORG_ORGANIZATION_PIC_INVALID(41222,""),
    /** 注册类型（港）传入有误 */
    ORG_REGISTER_TYPE_INVALID(41223,""),
    /** 注册地传入有误 */
    ORG_REGISTER_ADDRESS_INVALID(41224,""),
    /** 办公地址传入有误 */
    ORG_OFFICE_ADDRESS_INVALID(41225,""),
    /** 详细地址传入有误 */
    ORG_DETAIL_ADDRESS_INVALID(41226,""),
    /** 详细地址传入有敏感字 */
    ORG_DETAIL_ADDRESS_SENSITIVE(41227,""),
    /** 机构申请函图片传入有误 */
    ORG_AUTH_APPLY_LETTER_PIC_INVALID(41228,""),
    /** 机构创建人姓名（申请人姓名）传入有误 */
    ORG_CREATOR_NAME_INVALID(41229,""),
    /** 机构创建人姓名（申请人姓名）传入有敏感词 */
    ORG_CREATOR_NAME_SENSITIVE(41230,""),
    /** 机构创建人证件号（申请人证件号）传入有误 */
    ORG_CREATOR_IDCARD_INVALID(41231,""),
    /** 机构创建人证件号图片（申请人证件号图片）传入有误 */
    ORG_CREATOR_IDCARD_PIC_INVALID(41232,""),
    /** 机构成员传入有误 */
    ORG_MEMBER_INVALID(41250,""),
    /** 机构联系电话传入有误 */
    ORG_CONTACTPHONE_INVALID(41270,""),
    /** 机构联系电话传入敏感词 */
    ORG_CONTACTPHONE_SENSITIVE(41271,""),
    /** 机构邮箱传入有误 */
    ORG_EMAIL_INVALID(41272,""),
    /** 机构邮箱传入敏感词 */
    ORG_EMAIL_SENSITIVE(41273,""),

    // 联相关
    /** 联id传入有误 */
    LIAN_ID_INVALID(41301,""),
    /** 联名称传入有误 */
    LIAN_NAME_INVALID(41310,""),
    /** 联名称传入有敏感词 */
    LIAN_NAME_SENSITIVE(41311,""),
    /** 联类型传入有误 */
    LIAN_TYPE_INVALID(41312,""),
    /** 联章程传入有误 */
    LIAN_RULES_INVALID(41313,""),
    /** 联章程传入有敏感词 */
    LIAN_RULES_SENSITIVE(41314,""),
    /** 联背景图片传入有误 */
    LIAN_BG_IMAGE_INVALID(41315,""),
    /** 联肖像图片传入有误 */
    LIAN_PORTRAIT_INVALID(41316,""),
    /** 联成员传入有误 */
    LIAN_MEMBER_INVALID(41330,""),
    /** 联秘书传入有误 */
    LIAN_SECRETRY_INVALID(41331,""),
    /** 联盟主传入有误 */
    LIAN_CHIEF_INVALID(41332,""),
    /** 联岗位id传入有误 */
    LIAN_POSITIONID_INVALID(41350,""),
    /** 联岗位名称传入有误 */
    LIAN_POSITIONNAME_INVALID(41351,""),
    /** 联岗位名称传入有敏感字 */
    LIAN_POSITIONNAME_SENSITIVE(41352,""),
    /** 联联系电话传入有误 */
    LIAN_CONTACTPHONE_INVALID(41370,""),
    /** 联联系电话传入敏感词 */
    LIAN_CONTACTPHONE_SENSITIVE(41371,""),
    /** 联邮箱传入有误 */
    LIAN_EMAIL_INVALID(41372,""),
    /** 联邮箱传入敏感词 */
    LIAN_EMAIL_SENSITIVE(41373,""),

    /** vip联盟邀请Id不合法 */
    VIP_LIAN_INVITATION_ID_INVALID(41380,""),
    /** vip联盟邀请函不合法 */
    VIP_LIAN_INVITATION_LETTER_INVALID(41381,""),
    /** vip联盟邀请函含有敏感词 */
    VIP_LIAN_INVITATION_LETTER_SENSITIVE(41382,""),
    /** vip联盟申请理由不能为空 */
    VIP_LIAN_APPLY_REASON_INVALID(41383,""),
    /** vip联盟申请理由含有敏感词 */
    VIP_LIAN_APPLY_REASON_SENSITIVE(41384,""),
    /** vip联盟申请Type无法识别 */
    VIP_LIAN_APPLY_TYPE_INVALID(41385,""),
    /** vip联盟申请Id不合法 */
    VIP_LIAN_APPLY_ID_INVALID(41386,""),
    /** vip联盟确认不合法 */
    VIP_LIAN_CONFIRM_ID_INVALID(41387,""),

    // 通知相关
    /** 通知id传入有误 */
    APPS_NTC_NOTICEID_INVALID(41411,""),
    /** 通知展现类型传入有误 */
    APPS_NTC_SHOWTYPE_INVALID(41412,""),
    /** 通知标题无效 */
    APPS_NTC_TITLE_INVALID(41413,""),
    /** 标题敏感 */
    APPS_NTC_TITLE_SENSITIVE(41414,""),
    /** 内容无效 */
    APPS_NTC_CONTENT_INVALID(41415,""),
    /** 内容敏感 */
    APPS_NTC_CONTENT_SENSITIVE(41416,""),
    /** 通知接受者无效 */
    APPS_NTC_RECEIVER_INVALID(41417,""),

    // workflow的错误
    /** taskId传入空 */
    WF_TASKID_EMPTY(41701,""),
    /** orderId传入空 */
    WF_ORDERID_EMPTY(41702,""),
    /** issue传入空 */
    WF_ISSUE_EMPTY(41703,""),
    /** issue备注传入空 */
    WF_ISSUE_REMARK_EMPTY(41704,""),
    /** issue备注传入敏感字 */
    WF_ISSUE_REMARK_SENSITIVE(41705,""),

    /**
     *    ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ 用户模块校验错误码 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     *    42001 -- 42099  SMS模块
     *    42101 -- 42199  证件模块
     *    42201 -- 42299  机构信息模块
     *    42301 -- 42399  群信息模块
     */
    /** smsCode不匹配 */
    SMSCODE_NOT_MATCH(42001,""),
    /** smsCode已过期 */
    SMSCODE_EXPIRED(42002,""),
    /** 短信发送频次超过限制 每天 */
    SMS_OVER_DAY_LIMIT(42003,""),
    /** 短信发送频次超过限制 每分钟 */
    SMS_FREQ_OVER_ONE_MINUTE_LIMIT(42004,""),
    /**
     * 用户未找到
     *
     */
    USER_NOT_FOUND(42101,""),

    /**
     * 用户未在该机构
     */
    USER_NOT_INVITED(42102,""),

    /**
     * 该用户已被封禁
     */
    USER_BE_BLOCKED(42103,""),

    /**
     * 用户异常
     */
    USER_ABNORMAL(42104,""),

    /**
     * 手机号已经存在
     */
    USER_MOBILENO_REGISTERED(42105,""),

    /**
     * 密码强度太弱
     */
    USER_PASSWORD_WEEK_STRENGTH(42106,""),

    /**
     * 该用户登录设备变更
     */
    USER_LOGIN_MACHINE_CHANGE(42107,""),

    /**
     * 环信注册错误
     */
    USER_REGISTER_EASE_ERROR(42108,""),

    /**
     * 用户登录的密码错误
     */
    USER_LOGIN_ERROR_PASSWORD(42109,""),

    /**
     * 新旧密码不能重复
     */
    USER_PASSWORD_CAN_NOT_DUPLICATE(42110,""),

    /**
     * 没有使用蚁群功能的权限
     */
    USER_SIM_ACCOUNT_PERMISSION_DENIED(42111,""),


    /**
     * 机构信息不正确
     */
    ORG_NOT_FOUND(42201,""),

    /**
     * 机构已被封禁
     */
    ORG_BE_BLOCKED(42202,""),

    /**
     * 机构异常状态
     */
    ORG_ABNORMAL(42203,""),

    /**
     * 该用户未加入该机构
     */
    ORG_USER_NOT_JOINED(42204,""),

    /**
     * 该用户机构操作权限不足
     */
    ORG_PERMISSION_DENIED(42205,""),

    /**
     * 已存在机构名称
     */
    ORG_FULLNAME_REGISTERED(42220,""),

    /**
     * 已存在机构简称
     */
    ORG_SHORTNAME_REGISTERED(42221,""),

    /**
     * 机构负责人数量超过最大限制
     */
    ORG_LEADER_COUNT_OVER_LIMIT(42222,""),

    /**
     * 个人加入机构数量超过最大限制
     */
    ORG_JOINORG_COUNT_OVER_LIMIT(42223,""),

    /**
     * 个人创建联盟的数量超过最大限制
     */
    ORG_LIAN_COUNT_OVER_LIMIT(42224,""),

    /**
     * 机构负责人不能变更为盟主
     */
    ORG_LEADER_CHIEF_CAN_NOT_CHANGED(42225,""),

    /** 机构负责人不能将个人移出，需要授权他人为负责人或解散机构 */
    ORG_CAN_NOT_REMOVE_MEMBER_AS_ACCESS_USER(42226,""),

    /** 加入机构超出上限 **/
    ORG_MEMBER_JOINORG_COUNT_OVER_LIMIT(42227,""),

    /** 机构管理员不能被移除 **/
    ORG_CAN_NOT_REMOVE_ORG_MANAGER(42228,""),

    /**
     * 招募的信息有异常
     */
    LIAN_NOT_FOUND(42301,""),

    /**
     * 招募信息已经被封禁
     */
    LIAN_BE_BLOCKED(42302,""),

    /**
     * 招募信息是异常状态
     */
    LIAN_ABNORMAL(42303,""),

    /**
     * 联盟类型与机构类型不匹配
     */
    LIAN_TYPE_NOT_MATCH_ORG_TYPE(42304,""),

    /**
     * 该用户未加入该联
     */
    LIAN_USER_NOT_JOINED(42305,""),

    /**
     * 您无权限进行该操作
     */
    LIAN_PERMISSION_DENIED(42306,""),

    /**
     * 联已经被注册过
     */
    LIAN_REGISTERED(42320,""),

    /**
     * 联成员超过最大上线
     */
    LIAN_MEMBER_COUNT_OVER_LIMIT(42321,""),

    /**
     * 联议事会成员超过最大上线
     */
    LIAN_COUNCILMEMBER_COUNT_OVER_LIMIT(42322,""),

    /**
     * 个人加入的联数量超过最大限制
     */
    LIAN_JOINLIAN_COUNT_OVER_LIMIT(42323,""),

    /**
     * 联成员未找到
     */
    LIAN_MEMBER_NOT_FOUND(42324,""),

    /**
     * 联盟主未找到
     */
    LIAN_CHIEF_NOT_FOUND(42325,""),

    /**
     * 联秘书未找到
     */
    LIAN_SECRETRY_NOT_FOUND(42326,""),

    /**
     * 该成员已经在联
     */
    LIAN_MEMBER_ALREADY_JOINED(42327,""),

    /**
     * 身份错误
     */
    LIAN_IDENTITY_ERROR(42328,""),

    /**
     * 环信创建联完整版群组失败
     */
    LIAN_REGISTER_EASE_COMPLETE_GROUP_ERROR(42329,""),

    /**
     * 环信创建联议事版群组失败
     */
    LIAN_REGISTER_EASE_COUNCIL_GROUP_ERROR(42330,""),

    /**
     * 用户加入联完整版群组失败
     */
    LIAN_MEMBER_JOIN_EASE_COMPLETE_GROUP_ERROR(42331,""),

    /**
     * 用户加入联议事版群组失败
     */
    LIAN_MEMBER_JOIN_EASE_COUNCIL_GROUP_ERROR(42332,""),

    /**
     * 用户从联完整版群组踢出失败
     */
    LIAN_MEMBER_REMOVE_EASE_COMPLETE_GROUP_ERROR(42333,""),

    /**
     * 用户从联议事版群组踢出失败
     */
    LIAN_MEMBER_REMOVE_EASE_COUNCIL_GROUP_ERROR(42334,""),

    /**
     * 不能移除联盟主
     */
    LIAN_CHIEF_CAN_NOT_REMOVED(42335,""),

    /**
     * 不能移除联秘书
     */
    LIAN_SECRETRY_CAN_NOT_REMOVED(42336,""),

    /**
     * 该联已存在盟主
     */
    LIAN_ALREADY_CHIEF_IDENTITY(42337,""),

    /**
     * 该联已存在秘书
     */
    LIAN_ALREADY_SECRETRY_IDENTITY(42338,""),

    /**
     * 该联的用户已经是议事会成员，无需增加~
     */
    LIAN_ALREADY_COUNCIL_IDENTITY(42339,""),

    /**
     * 只有联完整版才能创建议事会群
     */
    LIAN_ADD_MEMBER_CONDITION_LIMIT(42340,""),

    /**
     * 存在进行中的求助不能移除办公室成员
     */
    LIAN_HAS_UNDERWAY_HELP_CAN_NOT_REMOVED(42341,"存在进行中的求助不能移除办公室成员"),

    /**
     * 存在进行中的求助不能更换秘书
     */
    LIAN_HAS_UNDERWAY_HELP_CAN_NOT_CHANGELIANCHIEF(42342,"存在进行中的求助不能更换秘书"),

    /**
     * 存在进行中的求助不能转让秘书
     */
    LIAN_HAS_UNDERWAY_HELP_CAN_NOT_TRANSFERLIANCHIEF(42343,"存在进行中的求助不能转让秘书"),

    /**
     * 联自定义岗位不存在
     */
    LIAN_POSITION_NOT_FOUND(42450,""),

    /**
     * 联自定义岗位重复
     */
    LIAN_POSITION_ALREADY_EXIST(42451,""),

    /**
     * 联自定义用户岗位关系已存在
     */
    LIAN_POSITION_USER_ALREADY_EXIST(42452,""),

    /**
     * 联自定义岗位与用户关系不存在
     */
    LIAN_POSITION_USER_NOT_FOUND(42453,""),

    /**
     * 联底下自定义岗位数量超过最大限制
     */
    LIAN_USER_POSITION_COUNT_OVER_LIMIT(42454,""),

    /**
     * Vip联盟机构身份切到机构时，身份鉴定为个人身份
     */
    VIP_LIAN_ORG_IDENTITY_ONLY(42501,""),

    /**
     * Vip联盟个人身份切到个人时，身份鉴定为机构身份
     */
    VIP_LIAN_PERSONAL_IDENTITY_ONLY(42502,""),

    /**
     * 已经在该身份下加入过同一机构
     */
    VIP_LIAN_ORG_IDENTITY_ALREADY_JOIN(42503,""),

    /**
     * 已经在该身份下加入过同一联
     */
    VIP_LIAN_PERSONAL_IDENTITY_ALREADY_JOIN(42504,""),

    /**
     * 用户在机构身份下，无已加入此联的机构
     */
    VIP_LIAN_ORG_IDENTITY_RESTRICTED_NO_ORG_JOINED(42505,""),

    /**
     * 该联的盟内已含有该机构
     */
    VIP_LIAN_ORG_ALREADY_JOIN_LIAN(42506,""),

    /**
     * 不能加入你的归属联
     */
    VIP_LIAN_ORG_CAN_NOT_JOIN_OWN_LIAN(42507,""),

    /**
     * 该邀请不存在
     */
    VIP_LIAN_INVITATION_NOT_FOUND(42508,""),

    /**
     * 该邀请不是可执行状态
     */
    VIP_LIAN_INVITATION_NOT_EFFECTIVE(42509,""),

    /**
     * 此条确认记录不存在
     */
    VIP_LIAN_CONFIRM_NOT_FOUND(42510,""),

    /**
     * 该确认待审核之前不能进行此操作
     */
    VIP_LIAN_CONFIRM_NOT_EFFECTIVE(42511,""),

    /**
     * 加入联盟的申请不存在
     */
    VIP_LIAN_JOIN_LIAN_APPLY_NOT_FOUND(42512,""),

    /**
     * 该加入申请不是可执行状态
     */
    VIP_LIAN_JOIN_LIAN_APPLY_NOT_EFFECTIVE(42513,""),

    /**
     * 由于申请人未出现在机构内，不能被授权
     */
    VIP_LIAN_UNAUTHORIZED_ORG_CAN_NOT_JOIN_OWN_LIAN(42514,""),

    /**
     * Vip联盟不能重复加入相同联
     */
    VIP_LIAN_CAN_NOT_REPEAT_JOIN_LIAN(42515,""),

    /**
     * 已经存在待审核记录，不能多次申请
     */
    VIP_LIAN_JOIN_LIAN_APPLY_ERROR(42516,""),

    /**
     * 任何机构加入一个联盟都只允许在盟内残留一个机构
     */
    VIP_LIAN_CONFIRM_ORG_ALREADY_JOIN_LIAN(42517,""),
    /**
     * vip联盟议事机构成员超过上限
     */
    VIP_LIAN_COUNCILMEMBER_COUNT_OVER_LIMIT(42518,""),

    /**
     * 通知不存在
     */
    APPS_NTC_NOTICE_NOT_FOUND(42601,"通知不存在"),

    /**
     * 通知权限不够
     */
    APPS_NTC_PERMISSION_DENIED(42602,"通知权限不够"),

    /**
     * 通知状态不匹配
     */
    APPS_NTC_STATUS_ERROR(42603,"通知状态不匹配"),

    /**
     * 通知重复提交
     */
    APPS_NTC_REPEAD_SUBMIT_ERROR(42604,"通知重复提交"),

    /**
     * 通知发布范围不存在
     */
    APPS_NTC_RELEASE_SCOPE_NOT_FOUND(42605,"通知发布范围不存在"),

    /**
     * 原始通知不存在
     */
    APPS_NTC_PARENTNOTICE_NOT_FOUND(42606,"原始通知不存在"),

    /** 未读提醒次数超过上限 */
    APPS_NTC_UNREAD_REMIND_COUNT_OVER_LIMIT(42607,""),

    /** 未读提醒频率超过上限 */
    APPS_NTC_UNREAD_REMIND_FREQ_OVER_LIMIT(42608,""),

    /**
     * 活动名称的长度不符合要求
     */
    APPS_ACT_NAME_LENGHT_UNCONFORMITY(42701,""),

    /**
     * 活动的开始时间在当前时间之前
     */
    APPS_ACT_SRARTTIME_BEFORE_NOW(42702,""),

    /**
     * 活动的开始时间与当前时间间隔小于停留时间
     */
    APPS_ACT_STARTIME_NEAR_NOW(42703,""),

    /**
     * 活动的结束时间在当前时间之前
     */
    APPS_ACT_ENDTIME_BEFORE_NOW(42704,""),

    /**
     * 活动的结束时间距当前时间过远
     */
    APPS_ACT_ENDTIME_TOO_FAR(42705,""),

    /**
     * 活动的地点长度过长
     */
    APPS_ACT_PLACE_LENGHT_UNCONFORM(42706,""),

    /**
     * 活动的介绍长度过长
     */
    APPS_ACT_INTRODUCTION_LENGHT_UNCONFORM(42707,""),

    /**
     * 活动的报名截止时间在开始时间之后
     */
    APPS_ACT_REGISTRATIONDEADLINE_AFTER_STARETIME(42708,""),

    /**
     * 活动的报名截止时间在当前时间之前
     */
    APPS_ACT_REGISTRATIONDEADLINE_BEFORE_NOW(42709,""),

    /**
     * 活动数据为空
     */
    APPS_ACT_POSITION_NONE(42710,""),

    /**
     * 活动报名截至时间的格式不对
     */
    APPS_ACT_REGISTRATIONDEADLINE(42711,""),

    /**
     * 活动当前状态不可修改(已经结束、进行中、已经取消)
     */
    APPS_ACT_CAN_NOT_CHANGE_STATUS(42712,""),

    /**
     * 活动参数不全
     */
    APPS_ACT_ARGS_IS_NULL(42713,""),

    /**
     * 活动的报名截止时间与开始时间过近
     */
    APPS_ACT_REGISTRATIONDEADLINE_NEAR_STARTTIME(42714,""),

    /**
     * 活动名称有表情
     */
    APPS_ACT_NAME_HAVE_EMOJ(42715,""),

    /**
     * 活动已经报名,我去参加
     */
    APPS_ACT_IS_REGISTRATION(42716,""),

    /**
     * 活动已经被取消了
     */
    APPS_ACT_IS_CANCEL(42717,"活动已取消"),

    /**
     * 活动跟过报名时间不能报名:
     */
    APPS_ACT_CANNOT_JOIN(42718,"报名已截止"),

    /**
     * 活动名称过长
     */
    APPS_ACT_NAME_TO_LONG(42719,""),

    //话题相关
    /**
     * 话题不存在
     */
    APPS_TOPIC_TOPIC_NOT_FOUND(42801,"话题不存在"),

    /**
     * 话题参数错误
     */
    APPS_TOPIC_REQUEST_FORMAT_ERROR(42802,"话题参数错误"),

    /**
     * 讨论ID不合法
     */
    TOPIC_ID_INVALID(42803,""),

    /**
     * 评论内容不合法
     */
    TOPIC_DISCUSS_CONTENT_INVALID(42804,""),

    /**
     * 讨论不可用,已被关闭
     */
    TOPIC_DISCUSS_CLOSED_ERROR(42805,""),

    /**
     * 没有创建讨论的权限
     */
    TOPIC_CREATE_PERMISSION_DENIED(42806,""),

    /**
     * 没有关闭讨论的权限
     */
    TOPIC_CLOSE_PERMISSION_DENIED(42807,""),

    /**
     * 创建讨论时,没有创建者
     */
    TOPIC_CREATE_SENDRANGE_ERROR(42808,""),

    /**
     * 评论人群不符合条件
     */
    TOPIC_COMMENT_POSITIONS_ERROR(42809,""),

    /**
     * 没有查看此话题的权限
     */
    TOPIC_READ_AUTHORITY_ERROR(42810,"没有查看此话题的权限"),


    /**
     * 工作流订单未找到
     */
    WF_ORDER_NOT_FOUND(42901,""),

    /**
     * 工作流任务未找到
     */
    WF_TASK_NOT_FOUND(42902,""),

    /**
     * 工作流任务状态错误
     */
    WF_TASK_STATUS_ERROR(42903,""),

    /**
     * 工作流任务权限不足
     */
    WF_TASK_PERMISSION_DENIED(42904,""),

    /**
     * 工作流任务已被处理
     */
    WF_TASK_ALREADY_PROCESSED(42905,""),

    /**
     * 公文模块异常
     */
    DOC_ERROR(43000,"公文模块异常"),

    /**
     * 公文没找到异常
     */
    DOC_NOT_FOUND(43001,"公文不存在"),

    /**
     * 工作流节点当前处理人没找到
     */
    DOC_WORK_NODE_CURRENT_USER_NOT_FOUND(43002,"工作节点处理人不存在"),

    /**
     * 工作流节点下一个处理人没找到
     */
    DOC_WORK_NODE_NEXT_USER_NOT_FOUND(43003,"工作节点处理人不存在"),

    /**
     * 创建工作流节点失败
     */
    DOC_WORK_NODE_CREATE_ERROR(43004,"工作流节点流转下一步异常"),

    /**
     * 没有该条征询
     */
    CONSULTATION_INFO_NOT_FOUND(43101,"征询不存在"),
    /**
     * 征询选项不能少于2条
     */
    CONSULTATION_OPTION_NUM_ERR(43102,"征询选项不能少于2条"),
    /**
     * 征询内容不能为空
     */
    CONSULTATION_CONTENT_IS_NULL(43103,"请填写征询内容"),
    /**
     * 征询内容低于4个字
     */
    CONSULTATION_CONTENT_TO_SHORT(43104,"征询内容不能小于4个字"),
    /**
     * 征询内容不能大于500个字
     */
    CONSULTATION_CONTENT_TO_LONG(43105,"征询内容不能大于500个字"),
    /**
     * 意见选项不能为空
     */
    CONSULTATION_OPTIONLIST_IS_NULL(43106,"请输入意见选项"),
    /**
     * 选项至少要大于1条
     */
    CONSULTATION_OPTIONLIST_IS_ONE(43107,"意见选项不能少于2个"),
    /**
     * 征询范围不能为空
     */
    CONSULTATION_RANGE_IS_NULL(43108,"请选择征询范围"),
    /**
     * 截至时间不能小于当前时间
     */
    CONSULTATION_ENDTIME_BEFORE_NOW(43109,"截至时间不能小于当前时间"),
    /**
     * 当缓存中存在用户id
     */
    CONSULTATION_FROMID_IS_JOIN(43110,"用户已参与"),
    /**
     * 当截至时间比现在还早时
     */
    CONSULTATION_IS_END(43111,"征询已结束"),
    /**
     * 无操作权限
     */
    CONSULTATION_IS_NULL(43112,"无操作权限"),


    /**
     * 没有读取该公告的权限
     */
    ANNOUNCEMENT_NO_READ_AUTHORITY(43201,"没有读取该公告权限"),

    /**
     * 公告未读提醒次数超过上限
     */
    APPS_ANNOUNCE_UNREAD_REMIND_COUNT_OVER_LIMIT(43202,"未读提醒超过上限"),

    /**
     * 公告未读提醒频率超过上限
     */
    APPS_ANNOUNCE_UNREAD_REMIND_FREQ_OVER_LIMIT(43203,"5分钟后才可对未读成员提醒"),

    /**
     * 参数错误
     *
     */
    APPS_ANNOUNCE_REQUEST_FORMAT_ERROR(43204,"公告参数错误"),

    /**
     * anno.annoId无效！
     */
    APPS_ANNOUNCE_NOT_FOUND(43205, "公告ID无效，没有找到指定公告"),

    /**
     * 消息发布范围存在异常
     */
    APPS_ANNOUNCE_RANGE_EMPTY(43206,"公告发布范围为空"),

    /**
     * 求助详细说明不存在
     */
    HELP_DESCRIPTION_NOT_FOUND(43301,"求助描述不存在"),

    /**
     * 敏感词
     */
    HELP_DESCRIPTION_SENSITIVE(43302,""),

    /**
     * 没有权限派单
     */
    HELP_NO_ASSIGN_PERMISSION(43303,""),

    /**
     * 帮助id无效
     */
    HELP_HELPID_ID_INVALID(43304,""),

    /**
     * 用户没有权限结单
     */
    HELP_NO_FINISH_AUTHORITY(43305,""),

    /**
     * 用户没有权限查看帮手列表
     */
    HELP_NO_READ_HELPER_AUTHORITY(43306,""),

    /**
     * 用户没有权限查看派单人列表
     */
    HELP_NO_READ_ASSIGNER_AUTHORITY(43307,""),

    /**
     * 用户没有派单权限
     */
    HELP_NO_ASSIGN_AUTHORITY(43308,""),

    /**
     * 用户求助已经关闭
     */
    HELP_IS_CLOSED(43309,""),

    /**
     * 用户求助已经结束
     */
    HELP_IS_FINISH(43310,""),

    /**
     * 求助正在帮助中
     */
    HELP_IS_HELPING(43311,""),

    /**
     * 求助已被处理
     */
    HELP_IS_PROCESSED(43312,""),

    /**
     * 求助异常状态
     */
    HELP_WORKFLOW_STATUS_NOT_MATCH(43313,""),

    /**
     * 求助已被选取
     */
    HELP_IS_SELECT(43314,""),

    /**
     * 求助已被选取，但是未支付
     */
    HELP_IS_SELECT_UN_PAY(43315,"已选择该帮助人,但是未支付"),

    /**
     * 分派人没有找到
     */
    HELP_ASSIGNER_IS_NOT_FOUND(43316,"分派人未找到"),

    /**
     * 帮助支持订单无效
     */
    HELP_PAYID_IS_INVALID(43317,"求助支付订单无效"),


    /**
     * 求助（帮助中）正在帮助中的不能被取消。
     */
    HELP_IS_HELPING_CAN_NOT_CANCEL_PAY(43318,"帮助中的求助，不能取消订单"),

    /**
     * 关闭求助时，关联的支付订单不能取消。
     */
    HELP_CLOSE_CANCEL_PAY_INVALID(43319,"关闭求助时，存在不能取消的订单"),

    /**
     * 求助（帮助中）正在帮助中的不能被关闭。
     */
    HELP_IS_HELPING_CAN_NOT_CLOSED(43320,"帮助中的求助，不能关闭"),

    /** 工作单位 */
    APPS_HELP_PROFILE_COMPANY_LIMIT(44001,"求助-我的资料-工作单位-输入超过50"),
    /** 爱好 */
    APPS_HELP_PROFILE_HOBBY_LIMIT(44002,"求助-我的资料-爱好-超过200"),
    /** 特长 */
    APPS_HELP_PROFILE_SPECIALTY_LIMIT(44003,"求助-我的资料-特长-输入超过200"),
    /** 服务名称 */
    APPS_HELP_PROFILE_SERVICE_NAME_LIMIT(44004,"求助-我的资料-服务-名称-输入限制"),
    /** 服务描述 */
    APPS_HELP_PROFILE_SERVICE_DETAIL_LIMIT(44005,"求助-我的资料-服务-介绍-输入限制"),
    /** 产品名称 */
    APPS_HELP_PROFILE_PRODUCT_NAME_LIMIT(44006,"求助-我的资料-产品-名称-输入限制"),
    /** 产品描述 */
    APPS_HELP_PROFILE_PRODUCT_DETAIL_LIMIT(44007,"求助-我的资料-产品-介绍-输入限制"),
    /** 认识的人名称 */
    APPS_HELP_PROFILE_KNOWN_PEOPLE_NAME_LIMIT(44008,"求助-我的资料-认识的人-名称-输入限制"),
    /** 认识的人公司 */
    APPS_HELP_PROFILE_KNOWN_PEOPLE_COMPANY_LIMIT(44009,"求助-我的资料-认识的人-公司-输入限制"),
    /** 认识的人职务 */
    APPS_HELP_PROFILE_KNOWN_PEOPLE_DUTY_LIMIT(44010,"求助-我的资料-认识的人-职位-输入限制"),
    /** 认识的人专长 */
    APPS_HELP_PROFILE_KNOWN_PEOPLE_SPECIALTY_LIMIT(44011,"求助-我的资料-认识的人-专长-输入限制"),
    /** 服务数量限制 */
    APPS_HELP_PROFILE_SERVICE_COUNT_LIMIT(44012,"求助-我的资料-服务-数量限制"),
    /** 认识的人数量限制 */
    APPS_HELP_PROFILE_KNOWN_PEOPLE_COUNT_LIMIT(44013,"求助-我的资料-认识的人-数量限制"),
    /** 产品数量限制 */
    APPS_HELP_PROFILE_PRODUCT_COUNT_LIMIT(44014,"求助-我的资料-产品-数量限制"),

    /**
     * 申请的会员办公室未加入管理员
     */
    APPS_MEMBER_INFO_NOT_FOND_MEMBER_LIAN_ADMIN_ERROR(45001,"申请的会员办公室未设置管理员"),

    /**
     * 申请的会员所属组织未加入管理员
     */
    APPS_MEMBER_INFO_NOT_FOND_ORG_ADMIN_ERROR(45002,"本组织未设置管理员"),

    /**
     * 会员自己操作了自己的信息
     */
    APPS_MEMBER_INFO_REPEAT_OPT_ERROR(45003,"您已经操作完成,请勿重复操作"),

    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ lianpay相关 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */
    /**
     * 资金账号ID无效
     */
    LP_ACCOUNT_ID_INVALID(46001,"资金账号ID无效"),

    /**
     * 缺少必要基本参数
     */
    LP_PARAM_Lack(46002,"缺少必要参数"),

    /**
     * 用户ID无效
     */
    LP_USER_ID_INVALID(46003,"用户ID无效"),

    /**
     * 交易金额无效
     */
    LP_AMOUNT_INVALID(46004,"交易金额无效"),

    /**
     * 调用第三方支付渠道，返回结果为失败
     */
    LP_THREE_PAY_FAIL(46005,"调用第三方支付渠道，返回结果为失败"),

    /**
     * 调用第三方支付渠道出现异常
     */
    LP_THREE_PAY_EXCEPTION(46006,"调用第三方支付渠道出现异常"),

    /**
     * 账户不存在
     */
    LP_ACCOUNT_NOT_FIND(46007,"账户不存在"),

    /**
     * 账号已经存在绑定
     */
    LP_WITHDRAWBINED_HAVE_BINDED(46008,"账号已经存在绑定"),

    /**
     * 绑定不存在
     */
    LP_WITHDRAWBINED_NOT_EXSIST(46009,"绑定不存在"),

    /**
     * 用户名称不能为空
     */
    LP_USER_NAME_CAN_NOT_EMPTY(46010,"用户名称不能为空"),

    /**
     * 订单ID无效
     */
    LP_ORDER_ID_INVALID(46011,"订单ID无效"),

    /**
     * 支付方式无效
     */
    LP_PAY_WAY_INVALID(46012,"支付方式无效"),

    /**
     * 支付宝支付账号为空
     */
    LP_ALI_BUYERLOGONID_EMPTY(46013,"支付宝支付账号为空"),

    /**
     * 没有找到指定订单
     */
    LP_ORDER_NOT_FIND(46014,"没有找到指定订单"),

    /**
     * 订单已支付
     */
    LP_ORDER_PAYED(46015,"订单已支付"),

    /**
     * 订单金额与支付金额不匹配
     */
    LP_ORDER_PAY_AMOUNT_NOT_EQUALS(46016,"订单金额与支付金额不匹配"),

    /**
     * 用户类型无效
     */
    LP_USER_TYPE_INVALID(46017,"用户类型无效"),

    /**
     * 提现账号绑定ID无效
     */
    LP_WITHDRAW_BINDED_INVALID(46018,"提现账号绑定ID无效"),

    /**
     * 资金账户异常
     */
    LP_ACCOUNT_EXCEPTION(46019,"资金账户异常"),

    /**
     * 资金账户余额不足
     */
    LP_ACCOUNT_BALANCE_SHORTAGE(46020,"资金账户余额不足"),

    /**
     * 提现单不存在
     */
    LP_WITHDRAW_ORDER_NOT_FIND(46021,"提现单不存在"),

    /**
     * 支付方法暂不提供
     */
    LP_PAY_METHOD_NOT_OFFER(46022,"支付方法暂不提供"),

    /**
     * 订单未支付
     */
    LP_ORDER_UNPAYED(46023,"订单未支付"),

    /**
     * 订单退款中
     */
    LP_ORDER_REFUNDING (46024,"订单退款中"),

    /**
     * 订单已取消
     */
    LP_ORDER_CANCELED(46025,"订单已取消"),

    /**
     * 订单已完成
     */
    LP_ORDER_COMPLETE (46026,"订单已完成"),

    /**
     * 订单已退款
     */
    LP_ORDER_REFUNDED (46027,"订单已退款"),

    /**
     * 资金账户类型无效
     */
    LP_ACCOUNT_TYPE_INVALID (46028,"资金账户类型无效"),

    /**
     * 用户已经拥有资金账号
     */
    LP_ACCOUNT_USER_HAS_ACCOUNT  (46029,"用户已经拥有资金账号"),

    /**
     * 联已经拥有资金账号
     */
    LP_ACCOUNT_LIAN_HAS_ACCOUNT(46030,"联已经拥有资金账号"),

    /**
     * 资金账号创建失败
     */
    LP_ACCOUNT_CREATE_FAIL(46031,"资金账号创建失败"),

    /**
     * 订单已存在
     */
    LP_ACCOUNT_HAS_EXSIST(46032,"订单已存在"),

    /**
     * 订单不允许取消
     */
    LP_ORDER_CANNOT_CANCEL(46033,"订单不允许取消"),

    /**
     * 提现金额超过上限
     */
    LP_WITHDRAW_AMOUNT_UP(46034,"提现金额超过上限"),

    /**
     * 提现金额低于下限
     */
    LP_WITHDRAW_AMOUNT_DOWN(46035,"提现金额低于下限"),

    /**
     * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ LZSHOP 错误码 ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
     */

    /**
     * 名字已经存在
     */
    LZSH_FIRM_NAME_EXSIST(51001,"组织名字已经存在"),
    /**
     * Its code, 41233, falls inside the organization input range next to
     * ORG_CREATOR_IDCARD_PIC_INVALID (41232), even though it is declared in the shop section. Its
     * position in the source has no effect on the value it stores. Its message also differs from
     * LZSH_FIRM_NAME_EXSIST (51001), so the two codes cannot be merged. A range test such as
     * "41201 to 41299 means organization input" would also match this constant.
     */
    LZSH_FIRM_NAME_EXSIST_41233(41233,"工商联已经被认领"),
    /**
     * 商会不存在
     */
    LZSH_FIRM_NOT_EXSIST(51002,"商会不存在"),

    /**
     * 没有管理内部成员的权限
     */
    LZSH_FIRM_NON_PERMISSIONS_OPERATE_INNER_MEMBER(51003,"没有管理内部成员权限"),

    /**
     * 已经是内部成员
     */
    LZSH_INNER_MEMBER_HAS_EXSIST(51004,"用户已经是该商会内部人员"),

    /**
     * 不是内部成员
     */
    LZSH_INNER_MEMBER_NOT_EXSIST(51005,"用户不是该商会内部人员"),
    /**
     * This is one of only two six-digit codes in the table, the other being
     * LZSH_NOPERMISSION_CHECKIN (540319). It carries exactly the same message text as
     * LZSH_INNER_MEMBER_NOT_EXSIST (51005). Code that receives only the message cannot tell which
     * of the two the server sent. Telling them apart needs getValue or equalsValue, for example
     * equalsValue(540002) is true here and false on the 51005 constant. Any handling meant for
     * both must check both codes.
     */
    LZSH_INNER_MEMBER_NOT_EXSIST2(540002,"用户不是该商会内部人员"),

    /**
     * The constructor treats this like every other constant: it stores 99999 and the given text
     * with no special case. It sits in the middle of the shop group, between 51005 and 52001, so
     * its ordinal does not follow its code. Numerically it is larger than every five-digit code
     * declared here and smaller than the two six-digit ones. A test such as "code below 100000"
     * therefore includes it.
     */
    EMPTY(99999,"占位"),

    /** 分组存在子分组不能删除！ */
    LZSH_GROUP_HAS_SUBGROUP(52001, "存在子分组不能删除！"),

    // 会员模块
    //会员已存在 会员与下级账号重复
    LZSH_MEMBER_EXIST(53001,"会员已存在"),

    //会员签到,没有权限
    LZSH_NOPERMISSION_CHECKIN(540319,"没有权限");

    /**
     * Holds the integer code that identifies the error. It is set once per constant by the
     * constructor and never reassigned, because the field is final. The declared values run from
     * 40001 (ACCESS_TOKEN_EMPTY) up to 540319 (LZSH_NOPERMISSION_CHECKIN). That top value fits
     * easily in an int, so no code here risks overflow. Both getValue and equalsValue read this
     * field directly. Nothing else in the enum derives from it.
     */
    private final int value;
    /**
     * Holds the text passed in as the second constructor argument, fixed after construction. Texts
     * repeat across codes. Every 400xx constant except VERSION_NOT_SUPPORTED (40005) passes the
     * same text, and DOC_WORK_NODE_CURRENT_USER_NOT_FOUND (43002) and
     * DOC_WORK_NODE_NEXT_USER_NOT_FOUND (43003) share another. So a text never identifies one
     * constant on its own. Only the value field does that.
     */
    private final String msg;

    /**
     * Enum constructors are implicitly private, so this runs once per constant when the enum class
     * is initialized, and never from outside. It copies both arguments into the fields without any
     * check. A repeated code, a negative number or a null text would be stored as given. Keeping
     * codes distinct is therefore up to the declarations above. Nothing here enforces it, so a new
     * constant must pick a code not already in use.
     */
    ServerErrorCode(int value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    /**
     * Returns the stored code unchanged, with no lookup or computation. For example,
     * SERVICE_ERROR.getValue() yields 40999 and LP_ACCOUNT_BALANCE_SHORTAGE.getValue() yields
     * 46020. Use this rather than ordinal() whenever the number must match what the server sends.
     * Ordinals shift whenever constants are inserted or reordered, while these values stay the
     * same.
     */
    public int getValue() {
        return value;
    }

    /**
     * Tests a raw code, such as one parsed from a response, against this constant's stored value.
     * It returns the same result as getValue() == v. For example,
     * SMSCODE_NOT_MATCH.equalsValue(42001) is true and SMSCODE_NOT_MATCH.equalsValue(42002) is
     * false. The parameter is a primitive int, so passing a null Integer throws
     * NullPointerException at the call site during unboxing, before this method runs. The test
     * matches only one exact code and does not check ranges.
     */
    public boolean equalsValue(int v) {
        return this.value == v;
    }
}
