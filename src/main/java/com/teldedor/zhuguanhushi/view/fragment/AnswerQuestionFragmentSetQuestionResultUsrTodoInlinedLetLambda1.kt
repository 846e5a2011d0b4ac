package com.teldedor.zhuguanhushi.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.teldedor.zhuguanhushi.database.question.room.entity.Question
import com.teldedor.zhuguanhushi.entity.QuestionOptionBean
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.AnswerQuestionActivity
import java.util.concurrent.atomic.AtomicReference

internal class AnswerQuestionFragmentSetQuestionResultUsrTodoInlinedLetLambda1(
    val option: QuestionOptionBean,
    val tvOptionTitle: TextView,
    val question: Question,
    val userAnswer: AtomicReference<String?>,
    val fragment: AnswerQuestionFragment,
    val isSingle: Boolean,
    val isEnabled: Boolean,
    val questionData: Question
) : View.OnClickListener {
    override fun onClick(v: View) {
        if ((fragment.requireActivity() as AnswerQuestionActivity).getCurrentIndex() >= 9 && !PreferenceUtils.getInstance().isVip) {
            fragment.showBuyVipDialog()
            return
        }
        when (fragment.currentQuestionType) {
            1 -> {
                fragment.setSingleChoiceError(
                    option, tvOptionTitle, TextUtils.equals(
                        option.itemDesc, questionData.answer
                    ), questionData
                )
            }
            2, 3 -> {
                fragment.setUndefinedChoice(option, tvOptionTitle)
            }
        }
    }
}
