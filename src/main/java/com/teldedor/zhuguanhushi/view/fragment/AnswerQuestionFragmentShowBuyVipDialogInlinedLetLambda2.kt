package com.teldedor.zhuguanhushi.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.teldedor.zhuguanhushi.view.activity.LoginActivity

internal class AnswerQuestionFragmentShowBuyVipDialogInlinedLetLambda2(val context: Context, val fragment: AnswerQuestionFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val intent: Intent? = Intent(context, LoginActivity::class.java)
        fragment.startActivity(intent)
        val activity = fragment.activity
        activity?.onBackPressed()
    }
}
