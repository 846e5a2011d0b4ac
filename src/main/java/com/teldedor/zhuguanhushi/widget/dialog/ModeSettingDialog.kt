/*
 * Two-button dialog for day or night mode. Each button dismisses the dialog and then calls the
 * ACommonConfirmMode listener: day as onConfirm, night as onCancel. The listener is optional and
 * set through the chained setListener; without it, a click only closes the dialog.
 */
package com.teldedor.zhuguanhushi.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.view.helper.ACommonConfirmMode

/**
 * 答题设置弹窗：日间/夜间模式
 */
class ModeSettingDialog private constructor(context: Context) : Dialog(context) {

    private var listener: ACommonConfirmMode? = null

    companion object {
        fun create(context: Context): ModeSettingDialog = ModeSettingDialog(context)
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_mode_setting)
        findViewById<View>(R.id.tvModeSettingDay)!!.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        findViewById<View>(R.id.tvModeSettingNight)!!.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    fun setListener(listener: ACommonConfirmMode): ModeSettingDialog = apply { this.listener = listener }
}
