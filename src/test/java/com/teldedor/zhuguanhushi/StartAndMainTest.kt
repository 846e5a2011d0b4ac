/*
 * Tests launch and the main screen: the first-start privacy dialog, the two bottom tabs with
 * double-back exit, visitor and member login refresh, and the web page screen. exitBlocked is a
 * top-level helper used by other tests as well. It installs a SecurityManager whose checkExit
 * throws, so code that calls System.exit raises SecurityException instead of ending the JVM.
 * started lets one second pass on the main looper before reading the next launched activity, so
 * launches posted with a delay of up to a second are seen.
 */
package com.teldedor.zhuguanhushi

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.teldedor.zhuguanhushi.common.widgets.dialog.CustomDialog
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.ResourceUtils
import com.teldedor.zhuguanhushi.view.activity.MainActivity
import com.teldedor.zhuguanhushi.view.activity.WebViewActivity
import com.teldedor.zhuguanhushi.view.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

// 拦下 System.exit：checkExit 抛 SecurityException，结束后恢复原来的 SecurityManager
@Suppress("DEPRECATION", "removal")
fun <T> exitBlocked(block: () -> T): T {
    val old = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        // The empty checkPermission allows every check, including the setSecurityManager call in
        // finally that restores the old manager.
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    })
    try {
        return block()
    } finally {
        // Restoring in finally keeps the blocking manager from leaking into later tests even when
        // block throws.
        System.setSecurityManager(old)
    }
}

class StartAndMainTest : AppTest() {

    private val pref get() = PreferenceUtils.getInstance()

    private fun welcome() = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()

    private fun started(a: android.app.Activity): Intent? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(a).nextStartedActivity
    }

    // 首次启动的隐私弹窗：协议链接、不同意退出、同意后记住并进入首页；之后直接进入首页
    @Test
    fun firstStartPrivacyDialog() {
        var w = welcome()
        var dialog = ShadowDialog.getLatestDialog() as CustomDialog
        assertEquals("欢迎使用", dialog.getView<TextView>(R.id.tvDialogTitle).text.toString())
        val content = dialog.getView<TextView>(R.id.tvDialogContent)
        val text = content.text as Spanned
        // Each agreement link is a ClickableSpan over its name. Each name is 6 characters long, so
        // the spans are looked up from indexOf(name) to indexOf(name) + 6.
        for ((name, url) in listOf("《用户协议》" to "register_zzghs.html", "《隐私政策》" to "yszc_zzghs.html")) {
            val i = text.indexOf(name)
            // Clicking the span must open WebViewActivity with a URL that ends in that page.
            text.getSpans(i, i + 6, ClickableSpan::class.java).first().onClick(content)
            val next = shadowOf(w).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, next.component!!.className)
            assertTrue(next.getStringExtra("webViewUrl")!!.endsWith("/$url"))
        }
        // Disagreeing exits the process, which shows up here as SecurityException, and the
        // first-start flag stays set.
        assertThrows(SecurityException::class.java) { exitBlocked { dialog.getView<View>(R.id.tvDialogCancel).performClick() } }
        assertTrue(pref.isFirstStartApp)

        w = welcome()
        dialog = ShadowDialog.getLatestDialog() as CustomDialog
        // Agreeing clears the flag, closes the dialog and launches MainActivity.
        dialog.getView<View>(R.id.tvDialogSure).performClick()
        assertFalse(pref.isFirstStartApp)
        assertFalse(dialog.isShowing)
        assertEquals(MainActivity::class.java.name, started(w)!!.component!!.className)

        w = welcome()
        // On the third start no new dialog is shown, so the latest dialog is still the one from
        // the second start.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertEquals(MainActivity::class.java.name, started(w)!!.component!!.className)
    }

    // 首页/我的两个tab，点击切换页面、图标、颜色；2秒内连按两次返回退出
    @Test
    fun mainTabsAndDoubleBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.binding.tlMainTab
        fun title(i: Int) = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabMainCustomView)
        fun icon(i: Int) = shadowOf(tabs.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.iv_tabMainCustomView).drawable).createdFromResId
        // The titles are joined in order, tab 0 then tab 1.
        assertEquals("首页我的", title(0).text.toString() + title(1).text)
        assertEquals(R.mipmap.tab_main_my_default, icon(1))
        // Selecting tab 1 swaps both icons and both text colours.
        tabs.getTabAt(1)!!.view.performClick()
        assertEquals(1, main.binding.vpMain.currentItem)
        assertEquals(R.mipmap.tab_main_my_selected, icon(1))
        assertEquals(R.mipmap.tab_main_home_default, icon(0))
        assertEquals(ResourceUtils.getColor(R.color.color_FE3E4F), title(1).currentTextColor)
        assertEquals(ResourceUtils.getColor(R.color.color_8D8C8F), title(0).currentTextColor)

        // The first back press only shows a toast and launches nothing.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // A second back press right after launches the home screen intent, ACTION_MAIN with
        // CATEGORY_HOME.
        main.onBackPressed()
        val home = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
    }

    // 无用户id时游客登录；已登录时刷新会员状态；未知/过期token清除登录
    @Test
    fun visitorLoginAndUserInfo() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no user id stored, the visitor login saves a numeric id, a token and the visitor
        // flag.
        waitUntil("游客登录") { pref.visitorUserId.isNotEmpty() }
        assertTrue(pref.visitorUserId.matches(Regex("\\d+")))
        assertTrue(pref.loginToken.isNotEmpty() && pref.isVisitorLogin)

        // Registers an account on the stub server through the app's own API service and blocks on
        // the first response.
        val user = CommonNetworkRequestUtils.getInstance().getService(APIService::class.java)
            .register(mapOf("userName" to "13800000001", "password" to "123456", "appCode" to "zzghs")).blockingFirst().data!!
        // After VIP is granted on the server side, building main with the stored id and token must
        // set isVip and a due date.
        server.grantVip("13800000001")
        pref.loginUserId = user.id
        pref.loginToken = user.token
        pref.login = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("会员状态") { pref.isVip }
        assertTrue(pref.vipDueDateStr.isNotEmpty())

        // The stub server does not accept this token, so main must clear the login, the user id
        // and VIP.
        pref.loginToken = "expired"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil("清除登录") { !pref.login }
        assertEquals("", pref.loginUserId)
        assertFalse(pref.isVip)

        // 网络不通：保留登录
        pref.loginUserId = user.id
        pref.loginToken = user.token
        pref.login = true
        server.stop()
        // With the server stopped the refresh request fails, and the stored login must stay
        // unchanged.
        ioOnThisThread { Robolectric.buildActivity(MainActivity::class.java).setup() }
        assertTrue(pref.login)
        assertEquals(listOf(user.id, user.token), listOf(pref.loginUserId, pref.loginToken))
    }

    // 网页界面加载传入的 webViewUrl
    @Test
    fun webViewLoadsUrl() {
        val url = "http://www.app.example/yszc_zzghs.html"
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("webViewUrl", url)).setup().get()
        // The WebView shadow's lastLoadedUrl records the URL the activity passed to loadUrl.
        assertEquals(url, shadowOf(web.binding.webView as WebView).lastLoadedUrl)
    }
}
