/*
 * Answer-card dialog: a five-column grid of question cells plus submit and redo buttons. Callers
 * build it with create and the chained setters. A grid click reports the cell's adapter position
 * through ISwitchQuestionListener and closes the dialog. Submit maps to
 * ACommonConfirmCancel.onConfirm and redo to onCancel. setData fills the grid from a JSON array of
 * answer records, or from a single record built from questionId when given null, so setQuestionId
 * must be called before setData(null).
 */
package com.teldedor.zhuguanhushi.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.entity.AnswerQuestionRecordBean
import com.teldedor.zhuguanhushi.view.adapter.AnswerQuestionCardAdapter
import com.teldedor.zhuguanhushi.view.helper.ACommonConfirmCancel

/**
 * 答题卡弹窗
 */
class AnswerQuestionCardDialog private constructor(context: Context) : Dialog(context) {

    private val adapter = AnswerQuestionCardAdapter(R.layout.item_answer_question_card_dialog)
    private var switchQuestionListener: ISwitchQuestionListener? = null
    private var listener: ACommonConfirmCancel? = null
    /**
     * Only read when setData receives null; it is narrowed with toInt for the single record.
     */
    private var questionId = 0L

    /** 切换题目回调 */
    interface ISwitchQuestionListener {
        fun onSwitchQuestion(position: Int)
    }

    companion object {
        fun create(context: Context): AnswerQuestionCardDialog = AnswerQuestionCardDialog(context)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_answer_question_card)
        val rvAnswerQuestionCard = findViewById<RecyclerView>(R.id.rvAnswerQuestionCard)!!
        rvAnswerQuestionCard.layoutManager = GridLayoutManager(context, 5)
        rvAnswerQuestionCard.adapter = adapter
        // position is the adapter index, so it follows the order of the list last passed to
        // setData.
        adapter.setOnItemClickListener { _, _, position ->
            switchQuestionListener?.onSwitchQuestion(position)
            dismiss()
        }
        // 交卷
        findViewById<View>(R.id.tvAnswerCardSubmit)!!.setOnClickListener {
            // Each button dismisses before calling the listener, so the callback runs with the
            // dialog already closed. With no listener set, the click only closes the dialog.
            dismiss()
            listener?.onConfirm()
        }
        // 重做
        findViewById<View>(R.id.tvAnswerCardRedo)!!.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    fun setSwitchQuestionListener(listener: ISwitchQuestionListener): AnswerQuestionCardDialog =
        apply { switchQuestionListener = listener }

    fun setListener(listener: ACommonConfirmCancel): AnswerQuestionCardDialog = apply { this.listener = listener }

    /** 查看解析时隐藏 交卷/重做 */
    fun setAnswerResolveFlag(flag: Boolean): AnswerQuestionCardDialog = apply {
        // true hides the whole button row with GONE, leaving only the grid.
        findViewById<View>(R.id.llAnswerCardButtons)!!.visibility = if (flag) View.GONE else View.VISIBLE
    }

    fun setQuestionId(id: Long): AnswerQuestionCardDialog = apply { questionId = id }

    /** 答题记录 JSON；为 null 时只显示单题 */
    fun setData(json: String?): AnswerQuestionCardDialog = apply {
        // For example, setQuestionId(6) followed by setData(null) shows one cell for question 6.
        // Any other string is parsed by Gson as a list, so malformed JSON throws from this call.
        val list: List<AnswerQuestionRecordBean> = if (json == null) {
            listOf(AnswerQuestionRecordBean(questionId = questionId.toInt()))
        } else {
            Gson().fromJson(json, object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type)
        }
        adapter.setList(list)
    }
}
