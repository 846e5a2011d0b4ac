/*
 * Shows a short toast through the application context, so any caller can use it without an
 * Activity.
 */
package com.teldedor.zhuguanhushi.utils

import android.widget.Toast
import com.teldedor.zhuguanhushi.QuestionApplication

/** 全局提示 */
fun toast(msg: String?) {
    Toast.makeText(QuestionApplication.globalContext, msg, Toast.LENGTH_SHORT).show()
}
