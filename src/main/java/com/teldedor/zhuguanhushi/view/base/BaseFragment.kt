/*
 * Inflates the binding supplied by the subclass in onCreateView, binds the shared title bar, runs
 * initData and returns the root view. The binding exists only between onCreateView and
 * onDestroyView, because _binding is null outside that window. Clicks on the back icon go through
 * onClick to the empty onBack hook.
 */
package com.teldedor.zhuguanhushi.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.teldedor.zhuguanhushi.R

abstract class BaseFragment<VB: ViewBinding> : Fragment(), View.OnClickListener {

    private var _binding: VB? = null
    /**
     * This accessor throws a NullPointerException if it is used before onCreateView or after
     * onDestroyView.
     */
    val binding get() = _binding!!
    private lateinit var viewTitleBarBottomLine: View
    private lateinit var tvTitleBarTitle: TextView
    private lateinit var ivTitleBarBack: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = setLayoutViewBinding(inflater, container)
        initTitleBar()
        initData()
        return binding.root
    }

    // 设置ViewBinding
    abstract fun setLayoutViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    // 初始化数据
    abstract fun initData()

    private fun initTitleBar() {
        // titleBar only checks that the bar is present; the children are found from binding.root.
        // Without the bar, the lateinit views stay unset and the public initTitleBar throws.
        var titleBar = binding.root.findViewById<RelativeLayout>(R.id.rlTitleBarLayout)
        if (titleBar != null) {
            ivTitleBarBack = binding.root.findViewById(R.id.ivTitleBarBack)
            ivTitleBarBack.setOnClickListener(this)
            tvTitleBarTitle = binding.root.findViewById(R.id.tvTitleBarTitle)
            viewTitleBarBottomLine = binding.root.findViewById(R.id.viewTitleBarBottomLine)
        }
    }

    // 设置标题
    open fun initTitleBar(title: String, isShowBack: Boolean, isShowBottomLine: Boolean) {
        tvTitleBarTitle.text = title
        viewTitleBarBottomLine.visibility = if (isShowBottomLine) View.VISIBLE else View.GONE
        ivTitleBarBack.visibility = if (isShowBack) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivTitleBarBack -> {
                onBack()
            }
        }
    }

    open fun onBack() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy while the fragment instance
        // itself stays alive.
        _binding = null
    }
}
