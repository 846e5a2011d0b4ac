package com.teldedor.zhuguanhushi.entity

/** 试题选项（Gson 解析自 Question.answerJson）：itemDesc 为选项字母，answer 为选项内容 */
class QuestionOptionBean(
    var itemDesc: String = "",
    var answer: String = "",
    var isSelected: Boolean = false
)
