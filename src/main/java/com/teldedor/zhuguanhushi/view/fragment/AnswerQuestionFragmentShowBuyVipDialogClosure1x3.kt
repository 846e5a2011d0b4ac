package com.teldedor.zhuguanhushi.view.fragment

import android.content.DialogInterface

internal object AnswerQuestionFragmentShowBuyVipDialogClosure1x3 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
