/*
 * Lists collection, answer-record and note entries in one adapter. Each row shows its time, the
 * user's answer for records only, and a question title fetched asynchronously from the question
 * database by questionId. A delete mode swaps the row's end icon for a selection image and lets
 * taps on it toggle the item in a selection list. Every change made through the adapter's methods
 * calls notifyDataSetChanged so all rows redraw their icons.
 */
package com.teldedor.zhuguanhushi.view.adapter

import android.database.sqlite.SQLiteDatabase
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.business.room.entity.Collection
import com.teldedor.zhuguanhushi.database.business.room.entity.Notes
import com.teldedor.zhuguanhushi.database.business.room.entity.Records
import com.teldedor.zhuguanhushi.database.question.room.dao.QuestionDatabaseDao
import com.teldedor.zhuguanhushi.utils.AESUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 收藏、记录、笔记列表 - RecyclerViewAdapter
 */
class CommonRecordListAdapter<T>(layoutId: Int, var database: SQLiteDatabase? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutId) {

    /**
     * Selection is matched with equals of T, and getSelectedItems hands out this same list object,
     * so callers see and can change it directly.
     */
    private val listSelectedItems: ArrayList<T>
    private var isReadyDeleteItems: Boolean = false

    init {
        listSelectedItems = ArrayList()
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        getQuestionTitle(item, holder)
        // Items of any type other than the three entities keep an empty time and, in
        // getQuestionTitle, questionId -1, so no query is made.
        var rawAddTime = ""
        when (item) {
            is Collection -> rawAddTime = item.rawAddTime
            is Records -> rawAddTime = item.rawAddTime
            is Notes -> rawAddTime = item.rawAddTime
        }
        holder.setText(R.id.tvItemCommonRecordListTime, rawAddTime)
        if (item is Records) {
            holder.setText(R.id.tvItemCommonRecordListAnswer, "你的答案：${item.userAnswer}")
            holder.setGone(R.id.tvItemCommonRecordListAnswer, false)
        } else {
            holder.setGone(R.id.tvItemCommonRecordListAnswer, true)
        }
        // Outside delete mode every row shows the more icon; inside it, the icon reflects whether
        // the item is in the selection.
        holder.setImageResource(R.id.ivItemCommonRecordListEndIcon, if (
            isReadyDeleteItems) if (listSelectedItems.contains(item)) R.mipmap.ke_mu_selected
                                   else R.mipmap.ke_mu_un_selected
                                else R.mipmap.icon_more
        )
        val ivItemCommonRecordListEndIcon: ImageView = holder.getView(R.id.ivItemCommonRecordListEndIcon)
        // The listener is set on every bind but does nothing outside delete mode.
        ivItemCommonRecordListEndIcon.setOnClickListener {
            if (isReadyDeleteItems) {
                if (listSelectedItems.contains(item)) {
                    listSelectedItems.remove(item)
                } else {
                    listSelectedItems.add(item)
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun getQuestionTitle(item: T, holder: BaseViewHolder) {
        var questionId: Long = -1
        when (item) {
            is Collection -> questionId = item.questionId
            is Records -> questionId = item.questionId
            is Notes -> questionId = item.questionId
        }
        // 复用的 holder 先清空标题，只接收当前题目的查询结果
        val tvTitle: TextView = holder.getView(R.id.tvItemCommonRecordListTitle)
        tvTitle.text = ""
        tvTitle.tag = questionId
        if (questionId != -1L)
            // questionId is narrowed to Int for the query. The returned subscription is not kept,
            // so a late result still arrives after the row is rebound, and only the tag comparison
            // keeps it from overwriting another item's title.
            QuestionDatabaseDao.getInstance().queryQuestionById(database, questionId.toInt()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { question ->
                if (tvTitle.tag == questionId) tvTitle.text = AESUtils.decode(question.question)
            }
    }

    /**
     * Switching mode does not clear the selection, so earlier picks reappear when delete mode is
     * entered again.
     */
    fun setReadyDeleteItems(isDeleteItem: Boolean) {
        isReadyDeleteItems = isDeleteItem
        notifyDataSetChanged()
    }

    fun isReadyDeleteStatus(): Boolean = isReadyDeleteItems

    /**
     * There is no duplicate check: adding an item twice stores it twice, and one
     * removeSelectedItem call removes just one copy.
     */
    fun addSelectedItem(item: T) {
        listSelectedItems.add(item)
        notifyDataSetChanged()
    }

    fun removeSelectedItem(item: T) {
        listSelectedItems.remove(item)
        notifyDataSetChanged()
    }

    fun isItemSelected(item: T): Boolean = listSelectedItems.contains(item)

    fun getSelectedItems(): ArrayList<T> = listSelectedItems

}
