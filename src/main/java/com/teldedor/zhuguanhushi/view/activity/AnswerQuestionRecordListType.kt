/*
 * Carries the full List<AnswerQuestionRecordBean> type so Gson can deserialize a JSON array into
 * it.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.google.gson.reflect.TypeToken
import com.teldedor.zhuguanhushi.entity.AnswerQuestionRecordBean

internal class AnswerQuestionRecordListType :
    TypeToken<List<AnswerQuestionRecordBean>>()
