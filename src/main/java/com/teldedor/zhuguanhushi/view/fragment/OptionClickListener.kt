/*
 * Handles a click on an answer option with the same VIP gate as ErrorOptionClickListener. At
 * current index 9 or above, a user without VIP sees the buy-VIP dialog and the handler stops. A
 * single-choice question goes to setSingleChoice, together with whether itemDesc matches the
 * stored answer. The two undefined types go to setUndefinedChoice.
 */
package com.teldedor.zhuguanhushi.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.teldedor.zhuguanhushi.database.question.room.entity.Question
import com.teldedor.zhuguanhushi.entity.QuestionOptionBean
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.AnswerQuestionActivity
import java.util.concurrent.atomic.AtomicReference

internal class OptionClickListener(
    val option: QuestionOptionBean,
    val tvOptionTitle: TextView,
    val userAnswer: AtomicReference<String?>,
    val fragment: AnswerQuestionFragment,
    val questionData: Question
) : View.OnClickListener {
    override fun onClick(v: View) {
        if ((fragment.requireActivity() as AnswerQuestionActivity).getCurrentIndex() >= 9 && !PreferenceUtils.getInstance().isVip) {
            fragment.showBuyVipDialog()
            return
        }
        when (fragment.currentQuestionType) {
            AnswerQuestionFragment.TYPE_QUESTION_SINGLE -> {
                // userAnswer is read when the click happens, not when the listener is built, and a
                // null value is passed on as an empty string.
                fragment.setSingleChoice(
                    option, tvOptionTitle, TextUtils.equals(
                        option.itemDesc, questionData.answer
                    ), questionData, userAnswer.get() ?: ""
                )
            }
            AnswerQuestionFragment.TYPE_QUESTION_UNDEFINED_2, AnswerQuestionFragment.TYPE_QUESTION_UNDEFINED_3 -> {
                fragment.setUndefinedChoice(option, tvOptionTitle)
            }
        }
    }
}
