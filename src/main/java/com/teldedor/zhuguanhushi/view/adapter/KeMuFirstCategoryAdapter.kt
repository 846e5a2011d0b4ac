/*
 * Binds each first-level subject item into a BaseQuickAdapter row by writing the item's typeDesc
 * into the row's name TextView; the caller supplies the row layout id.
 */
package com.teldedor.zhuguanhushi.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.entity.KeMuBean

/**
 * 题库 - 科目一级分类 - RecyclerViewAdapter
 */
class KeMuFirstCategoryAdapter(layoutId: Int) : BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: KeMuBean) {
        holder.setText(R.id.tvItemKeMuFirstCategoryName, item.typeDesc)
    }
}
