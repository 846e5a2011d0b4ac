package com.teldedor.zhuguanhushi.network.entity

import java.io.Serializable

/** 订单，payStatus：0未支付，1已支付 */
class OrderBean(
    var orderNo: String = "",
    var orderName: String = "",
    var orderDesc: String = "",
    var price: String = "",
    var vipMonth: Int = 0,
    var vipId: String = "",
    var orderType: Int = 0,
    var payStatus: Int = 0
) : Serializable
