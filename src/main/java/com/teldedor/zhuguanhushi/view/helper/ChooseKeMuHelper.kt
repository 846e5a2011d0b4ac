/*
 * Builds a dropdown PopupWindow that lists second-level subjects, marks the remembered selection
 * and passes clicks back to the subclass through three abstract callbacks. selectedIndex is the
 * only state. It survives between popups, so the next popup marks the last row the user picked.
 * resetPopupSelectedIndex returns it to the first row.
 */
package com.teldedor.zhuguanhushi.view.helper

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.entity.KeMuBean
import com.teldedor.zhuguanhushi.utils.ResourceUtils

/**
 * 选择考试科目帮助类（科目弹窗）
 */
abstract class ChooseKeMuHelper(private val activity: Activity) {

    /** 弹窗中选中的科目下标 */
    private var selectedIndex = 0

    /** 切换考试（一级科目） */
    abstract fun switchFirstKeMu()

    /** 选择更多科目（二级科目） */
    abstract fun selectedMoreSecondKeMu()

    /** 切换选中的二级科目 */
    abstract fun switchSecondKeMuSelected(index: Int)

    /** 重置弹窗选中项 */
    fun resetPopupSelectedIndex() {
        // The index is a bare list position and is not bound to a KeMuBean. After the list is
        // replaced, it marks whichever item now sits at that position until it is reset.
        selectedIndex = 0
    }

    /** 显示科目弹窗 */
    fun showKeMuPopup(anchor: View, list: List<KeMuBean>) {
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_choose_ke_mu, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val llKeMuList = view.findViewById<LinearLayout>(R.id.llPopupKeMuList)!!
        for (index in list.indices) {
            // Rows are built in code rather than inflated. For example, with selectedIndex 2 and
            // three items, only the third row gets the check mark and red colour. The other rows
            // get leading spaces so their text lines up.
            val selected = index == selectedIndex
            val tvKeMu = TextView(activity)
            tvKeMu.text = (if (selected) "✓ " else "    ") + list[index].typeDesc
            tvKeMu.textSize = 16f
            tvKeMu.setPadding(40, 30, 40, 30)
            tvKeMu.setTextColor(ResourceUtils.getColor(if (selected) R.color.color_FE3E4F else R.color.color_333333))
            tvKeMu.setOnClickListener {
                // The index is stored before dismissing, so the next popup marks this row. The
                // callback receives the position in list, not the item.
                selectedIndex = index
                popup.dismiss()
                switchSecondKeMuSelected(index)
            }
            llKeMuList.addView(tvKeMu)
        }
        // Both footer actions close the popup first and leave selectedIndex unchanged.
        view.findViewById<View>(R.id.tvPopupMoreKeMu)!!.setOnClickListener {
            popup.dismiss()
            selectedMoreSecondKeMu()
        }
        view.findViewById<View>(R.id.tvPopupSwitchExam)!!.setOnClickListener {
            popup.dismiss()
            switchFirstKeMu()
        }
        popup.showAsDropDown(anchor)
    }
}
