package com.teldedor.zhuguanhushi.database.question.room.entity

/** 章节（list 表），flag 为 1 表示含试题的末级章节 */
class ListBean(
    var code: String = "",
    var title: String = "",
    var parentId: String = "",
    var typeCode: String = "",
    var flag: Int = 0,
    var subjectNum: Int = 0
)
