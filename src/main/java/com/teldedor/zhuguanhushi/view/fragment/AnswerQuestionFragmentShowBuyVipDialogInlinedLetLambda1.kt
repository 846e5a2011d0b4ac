package com.teldedor.zhuguanhushi.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.teldedor.zhuguanhushi.view.activity.MemberCenterActivity

internal class AnswerQuestionFragmentShowBuyVipDialogInlinedLetLambda1(
    val context: Context,
    val fragment: AnswerQuestionFragment
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val intent: Intent? = Intent(
            context, MemberCenterActivity::class.java
        )
        fragment.startActivity(intent)
        di.dismiss()
    }
}
