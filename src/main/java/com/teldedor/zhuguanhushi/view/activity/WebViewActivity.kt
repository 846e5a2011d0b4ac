/*
 * Loads the URL from the webViewUrl extra in an in-app WebView with an empty title.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.webkit.WebViewClient
import com.teldedor.zhuguanhushi.databinding.ActivityWebViewBinding
import com.teldedor.zhuguanhushi.view.base.BaseActivity

/**
 * 网页（用户协议、隐私政策等）
 */
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    override fun setLayoutViewBinding(): ActivityWebViewBinding = ActivityWebViewBinding.inflate(layoutInflater)

    override fun initData() {
        initTitleBar("", true, true)
        // Without a WebViewClient, link navigation would hand off to an external browser; this
        // keeps it inside the view.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl(intent.getStringExtra("webViewUrl") ?: "")
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
