package com.teldedor.zhuguanhushi.entity

/** 单题答题记录（Gson 序列化保存在练习记录中） */
data class AnswerQuestionRecordBean(
    var questionId: Int = 0,
    var userAnswer: String? = "",
    var isRight: Boolean = false,
    var isAnswer: Boolean = false
)
