/*
 * Handles a dialog button by starting the login screen and then backing out of the host activity.
 * The null check skips the back step when the fragment is already detached.
 */
package com.teldedor.zhuguanhushi.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.teldedor.zhuguanhushi.view.activity.LoginActivity

internal class LoginClickListener(val context: Context, val fragment: AnswerQuestionFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        fragment.startActivity(Intent(context, LoginActivity::class.java))
        val activity = fragment.activity
        activity?.onBackPressed()
    }
}
