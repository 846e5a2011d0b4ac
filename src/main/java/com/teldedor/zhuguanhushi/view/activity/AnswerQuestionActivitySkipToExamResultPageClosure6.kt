package com.teldedor.zhuguanhushi.view.activity

import android.content.DialogInterface

internal object AnswerQuestionActivitySkipToExamResultPageClosure6 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, position: Int) {
        /** 关闭对话框 */
        di.dismiss()
    }

}
