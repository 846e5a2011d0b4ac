/*
 * Fills one answer-card cell per record, labelled with its 1-based position and backed by one of
 * three images chosen from the record's result.
 */
package com.teldedor.zhuguanhushi.view.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.entity.AnswerQuestionRecordBean
import com.teldedor.zhuguanhushi.utils.ResourceUtils

/**
 * 答题卡 - RecyclerViewAdapter
 */
class AnswerQuestionCardAdapter(layoutId: Int) : BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: AnswerQuestionRecordBean) {
        // absoluteAdapterPosition is 0-based, so the first card reads "1".
        val mAdapterPosition = holder.absoluteAdapterPosition
        val tvItemAnswerQuestionCard: TextView = holder.getView(R.id.tvItemAnswerQuestionCard)
        tvItemAnswerQuestionCard.text = (mAdapterPosition + 1).toString()
        // isRight wins even when userAnswer is empty; otherwise a null or empty answer counts as
        // unanswered and any other answer as wrong.
        if (item.isRight) {
            tvItemAnswerQuestionCard.background = ResourceUtils.getDrawable(R.mipmap.question_options_right)
        } else {
            if (TextUtils.isEmpty(item.userAnswer)) {
                tvItemAnswerQuestionCard.background = ResourceUtils.getDrawable(R.mipmap.question_options_normal)
            } else {
                tvItemAnswerQuestionCard.background = ResourceUtils.getDrawable(R.mipmap.question_options_error)
            }
        }
    }

}
