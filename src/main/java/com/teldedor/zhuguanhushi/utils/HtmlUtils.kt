package com.teldedor.zhuguanhushi.utils

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * html文本转换
 */
object HtmlUtils {

    /** 标题 + 指定颜色的内容 */
    fun convertHtmlText(title: String, content: String?, color: String): CharSequence =
        HtmlCompat.fromHtml("$title<font color='$color'>${content ?: ""}</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** 题干、选项、解析的html（题库不含图片） */
    fun convertHtml(html: String?, context: Context, target: TextView): CharSequence =
        HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
