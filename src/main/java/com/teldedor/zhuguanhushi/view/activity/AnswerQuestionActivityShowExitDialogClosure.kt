package com.teldedor.zhuguanhushi.view.activity

import android.content.DialogInterface

internal object AnswerQuestionActivityShowExitDialogClosure :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
