package com.teldedor.zhuguanhushi.network.entity

/** 会员选项 */
class VipBean(
    var vipId: String = "",
    var vipPrice: String = "",
    var vipMonth: Int = 0
)
