/*
 * Shows second-level subject categories with a selected or unselected icon, and keeps the chosen
 * categories in a list that callers can read or replace. A row counts as selected when any entry
 * in that list has the same typeCode.
 */
package com.teldedor.zhuguanhushi.view.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.entity.KeMuBean

/**
 * 题库 - 科目二级分类 - RecyclerViewAdapter
 */
class KeMuSecondCategoryAdapter(layoutId: Int) : BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

    private val selectedKeMuList: ArrayList<KeMuBean>

    init {
        selectedKeMuList = ArrayList()
    }

    override fun convert(holder: BaseViewHolder, item: KeMuBean) {
        holder.setText(R.id.tvItemKeMuCategoryName, "  " + item.typeDesc)
        val selected = isSelected(item)
        holder.setImageResource(R.id.ivItemKeMuCategoryIcon, if (selected) R.mipmap.ke_mu_selected else R.mipmap.ke_mu_un_selected)
        // selected is captured at bind time; after the toggle, notifyDataSetChanged rebinds the
        // row so the next tap sees the new state.
        holder.itemView.setOnClickListener {
            if (selected) {
                selectedKeMuList.remove(item)
            } else {
                selectedKeMuList.add(item)
            }
            holder.setImageResource(R.id.ivItemKeMuCategoryIcon, if (selected) R.mipmap.ke_mu_un_selected else R.mipmap.ke_mu_selected)
            notifyDataSetChanged()
        }
    }

    fun getSelectedKeMuList(): ArrayList<KeMuBean> {
        return selectedKeMuList
    }

    /**
     * Copies the given entries in without notifying, so visible rows keep their old icons until
     * the next rebind.
     */
    fun setSelectedKeMuList(arrayList: ArrayList<KeMuBean>) {
        selectedKeMuList.clear()
        selectedKeMuList.addAll(arrayList)
    }

    private fun isSelected(item: KeMuBean): Boolean {
        for (i in selectedKeMuList.indices) {
            // TextUtils.equals is null-safe and treats two null codes as equal.
            if (TextUtils.equals(item.typeCode, selectedKeMuList[i].typeCode))
                return true
        }
        return false
    }

}
