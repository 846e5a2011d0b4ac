/*
 * Gives each screen a view binding supplied by its subclass, a shared title bar and a white status
 * bar with dark text. onCreate inflates the binding, sets it as the content view, styles the
 * status bar, wires the title bar and then calls initData. Subclasses can therefore use binding
 * and initTitleBar from initData. Title bar clicks reach onClick, which forwards them to the empty
 * hooks onBack and doClickTitleBarEndTitle.
 */
package com.teldedor.zhuguanhushi.view.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.teldedor.zhuguanhushi.R

// 基类Activity
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), View.OnClickListener {

    protected lateinit var tvTitleBarEndTitle: TextView

    lateinit var binding: VB
        protected set
    private lateinit var ivTitleBarBack: ImageView
    private lateinit var tvTitleBarTitle: TextView
    private lateinit var viewTitleBarBottomLine: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setContentView and initCommonTitleBar, because both read
        // it.
        binding = setLayoutViewBinding()
        setContentView(binding.root)
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
        // This runs before initData, so the title bar views are already bound when a subclass sets
        // its title there.
        initCommonTitleBar()
        initData()
    }

    // 设置ViewBinding
    abstract fun setLayoutViewBinding(): VB

    // 初始化数据
    abstract fun initData()

    /**
     * The children are looked up inside rlTitleBarLayout. If the layout has no such bar, the
     * lateinit views stay unset and any later initTitleBar call throws.
     */
    private fun initCommonTitleBar() {
        val titleBar = binding.root.findViewById<RelativeLayout>(R.id.rlTitleBarLayout)
        if (titleBar != null) {
            ivTitleBarBack = titleBar.findViewById(R.id.ivTitleBarBack)
            ivTitleBarBack.setOnClickListener(this)
            tvTitleBarTitle = titleBar.findViewById(R.id.tvTitleBarTitle)
            tvTitleBarEndTitle = titleBar.findViewById(R.id.tvTitleBarEndTitle)
            tvTitleBarEndTitle.setOnClickListener(this)
            viewTitleBarBottomLine = titleBar.findViewById(R.id.viewTitleBarBottomLine)
        }
    }

    // 设置标题栏
    open fun initTitleBar(title: String, isShowBack: Boolean, isShowBottomLine: Boolean) {
        initTitleBar(title, isShowBack, isShowBottomLine, null)
    }

    /**
     * A null endTitle leaves the end title's text and visibility unchanged; it does not hide the
     * end title.
     */
    open fun initTitleBar(
        title: String, isShowBack: Boolean, isShowBottomLine: Boolean, endTitle: String?
    ) {
        tvTitleBarTitle.text = title
        viewTitleBarBottomLine.visibility = if (isShowBottomLine) View.VISIBLE else View.GONE
        ivTitleBarBack.visibility = if (isShowBack) View.VISIBLE else View.GONE
        if (endTitle != null) {
            tvTitleBarEndTitle.text = endTitle
            tvTitleBarEndTitle.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivTitleBarBack -> onBack()

            R.id.tvTitleBarEndTitle -> doClickTitleBarEndTitle()
        }
    }

    /**
     * This is empty by default, so the back icon does nothing unless a subclass overrides it.
     */
    open fun onBack() {
    }

    open fun doClickTitleBarEndTitle() {
    }

    // 设置状态栏
    open fun setStatusBar(statusBarColor: Int, isStatusBarDarkFont: Boolean) {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(statusBarColor)
            .statusBarDarkFont(isStatusBarDarkFont)
            .init()
    }

}
