package com.teldedor.zhuguanhushi.database.question.room.entity

/** 章节与试题的关系（list_question_relation 表），也由 Gson 解析，缺省字段保持默认值 */
class ListQuestionRelation(
    var listCode: String = "",
    var questionId: Int = 0,
    var typeCode: String = ""
)
