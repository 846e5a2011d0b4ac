package com.teldedor.zhuguanhushi.common.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

/**
 * 通用自定义弹窗（Builder 构建）
 */
class CustomDialog private constructor(context: Context, private val contentView: View) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
    }

    /** 获取弹窗中的控件 */
    fun <T : View> getView(viewId: Int): T = contentView.findViewById<T>(viewId)!!

    class Builder(private val context: Context) {

        private lateinit var view: View
        private var cancelable = true

        fun setContentView(layoutId: Int): Builder = apply {
            view = LayoutInflater.from(context).inflate(layoutId, null)
        }

        fun setOnClickListener(viewId: Int, listener: View.OnClickListener): Builder = apply {
            view.findViewById<View>(viewId)!!.setOnClickListener(listener)
        }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setText(viewId: Int, text: CharSequence): Builder = apply {
            view.findViewById<TextView>(viewId)!!.text = text
        }

        fun create(): CustomDialog = CustomDialog(context, view).also { it.setCancelable(cancelable) }
    }
}
