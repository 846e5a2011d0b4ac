package com.teldedor.zhuguanhushi.network.entity

/** 用户信息，id为数字字符串 */
class UserBean(
    var id: String = "",
    var token: String = "",
    var phone: String = "",
    var isVip: Boolean = false,
    var vipDueDateStr: String = "",
    /** 会员选项id */
    var typeCode: String = ""
)
