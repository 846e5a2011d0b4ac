/*
 * Moves data loading from view creation to the first onResume of each view lifetime through
 * lazyLoad. Destroying the view sets the flag again, so the load runs once more for the next view.
 */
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

    // 视图销毁后重建时需要重新加载
    override fun onDestroyView() {
        super.onDestroyView()
        firstLoadData = true
    }

    // 懒加载
    abstract fun lazyLoad()
}
