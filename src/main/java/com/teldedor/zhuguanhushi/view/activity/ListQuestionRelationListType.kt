/*
 * Keeps the List<ListQuestionRelation> type argument at runtime so Gson can deserialize a JSON
 * array into that list.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.google.gson.reflect.TypeToken
import com.teldedor.zhuguanhushi.database.question.room.entity.ListQuestionRelation

internal class ListQuestionRelationListType :
    TypeToken<List<ListQuestionRelation>>()
