package com.teldedor.zhuguanhushi.view.base

import androidx.viewbinding.ViewBinding

abstract class BaseLazyFragment<VB: ViewBinding> : BaseFragment<VB>() {

    private var firstLoadData = true

    override fun initData() {
        // 此处为空，数据在首次onResume时通过lazyLoad加载
    }

    override fun onResume() {
        super.onResume()
        if (firstLoadData) {
            lazyLoad()
            firstLoadData = false
        }
    }

    // 懒加载
    abstract fun lazyLoad()
}
