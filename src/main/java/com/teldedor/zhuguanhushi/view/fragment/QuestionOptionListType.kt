package com.teldedor.zhuguanhushi.view.fragment

import com.google.gson.reflect.TypeToken
import com.teldedor.zhuguanhushi.entity.QuestionOptionBean

// 选项列表的Gson解析类型
internal class QuestionOptionListType
    : TypeToken<List<QuestionOptionBean>>()
