/*
 * Binds chapter rows showing the title, total and completed counts; the completed count is fetched
 * per row for the set answer mode and the current user.
 */
package com.teldedor.zhuguanhushi.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.question.room.entity.ListBean
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 章节列表 - RecyclerViewAdapter
 */
class ChapterListAdapter(layoutId: Int) : BaseQuickAdapter<ListBean, BaseViewHolder>(layoutId) {

    /** 答题模式：1 练习，2 考试 */
    private var answerQuestionMode = 1

    /**
     * Affects only rows bound afterwards; rows already on screen keep counts for the old mode
     * until they are rebound.
     */
    fun setAnswerQuestionMode(mode: Int) {
        answerQuestionMode = mode
    }

    override fun convert(holder: BaseViewHolder, item: ListBean) {
        holder.setText(R.id.tvItemCategoryTitle, item.title)
        holder.setText(R.id.tvItemCategoryTotalNum, "/" + item.subjectNum)
        // 已做题数（只显示数字，点击时会被解析）
        val tvCompleteNum: TextView = holder.getView(R.id.tvItemCategoryCompleteNum)
        // Reset to "0" because row views are recycled and may still show another chapter's count.
        tvCompleteNum.text = "0"
        // The tag lets the async callback check that the view still shows this chapter before
        // writing; if the row was rebound meanwhile, the result is dropped. A query error, such as
        // no matching row, keeps "0".
        tvCompleteNum.tag = item.code
        BusinessDatabase.getInstance(context).listNumDao
            .getListNumByChapterCode(item.code, answerQuestionMode, PreferenceUtils.getInstance().userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listNum ->
                if (tvCompleteNum.tag == item.code) tvCompleteNum.text = listNum.readyNum.toString()
            }, {
                // 没有记录：保持 "0"
            })
    }
}
