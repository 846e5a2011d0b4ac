/*
 * Dialog with two radio groups, one for answer mode and one for question range. Its confirm button
 * writes both choices into static ConstantUtils fields and closes the dialog. Callers preselect
 * the groups with setDefaultModeType and setDefaultCountType. Nothing is returned; the result
 * exists only in those ConstantUtils fields.
 */
package com.teldedor.zhuguanhushi.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.RadioGroup
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.utils.ConstantUtils

/**
 * 答题模式弹窗：练习模式(1，立即显示解析)/考试模式(2)；题目范围：全部题目(1)/未做题目(2)
 */
class QuestionModeDialog private constructor(context: Context) : Dialog(context) {

    private val rgMode: RadioGroup
    private val rgCount: RadioGroup

    companion object {
        @JvmStatic
        fun create(context: Context): QuestionModeDialog = QuestionModeDialog(context)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_question_mode)
        rgMode = findViewById<RadioGroup>(R.id.rgQuestionMode)!!
        rgCount = findViewById<RadioGroup>(R.id.rgQuestionCount)!!
        findViewById<View>(R.id.tvQuestionModeSure)!!.setOnClickListener {
            // Anything other than the exam or undone button, including nothing checked, maps to 1.
            // For example, exam plus all questions stores mode 2 and count 1.
            ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = if (rgMode.checkedRadioButtonId == R.id.rbQuestionModeExam) 2 else 1
            ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = if (rgCount.checkedRadioButtonId == R.id.rbQuestionCountUndone) 2 else 1
            dismiss()
        }
    }

    fun setDefaultCountType(countType: Int): QuestionModeDialog = apply {
        // Only 2 selects the undone button; any other value, such as 0, falls back to all
        // questions.
        rgCount.check(if (countType == 2) R.id.rbQuestionCountUndone else R.id.rbQuestionCountAll)
    }

    fun setDefaultModeType(modeType: Int): QuestionModeDialog = apply {
        // Same rule as the count group: only 2 selects exam, and every other value selects
        // practice.
        rgMode.check(if (modeType == 2) R.id.rbQuestionModeExam else R.id.rbQuestionModePractise)
    }
}
