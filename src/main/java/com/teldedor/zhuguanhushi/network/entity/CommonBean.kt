package com.teldedor.zhuguanhushi.network.entity

/** 公共数据：题库版本与会员选项 */
class CommonBean(
    var updateTime: String = "",
    var updateContent: String = "",
    /** 新题库下载地址，为空表示没有 */
    var dbAddress: String = "",
    var vips: List<VipBean> = emptyList()
)
