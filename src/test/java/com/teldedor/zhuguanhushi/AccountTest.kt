/*
 * Robolectric tests of login, registration and the member-purchase flow against the StubServer
 * that AppTest starts. Users are created directly through the register API. Screens are then
 * driven by setting their bound views and clicking. Results are read from toasts, PreferenceUtils
 * and the next started Intent. Asynchronous results are awaited with waitUntil, which keeps
 * draining the main looper until a condition holds.
 */
package com.teldedor.zhuguanhushi

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.entity.UserBean
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.LoginActivity
import com.teldedor.zhuguanhushi.view.activity.MemberCenterActivity
import com.teldedor.zhuguanhushi.view.activity.RegisterActivity
import com.teldedor.zhuguanhushi.view.activity.WaitToPaymentOrderActivity
import com.teldedor.zhuguanhushi.view.helper.LoginSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {

    /**
     * A getter rather than a stored value, so each use fetches PreferenceUtils.getInstance()
     * again.
     */
    private val pref get() = PreferenceUtils.getInstance()

    /**
     * Registers through the API with a fixed password and blocks on the first emission, returning
     * the server's UserBean without going through any screen.
     */
    private fun registerAtServer(phone: String): UserBean =
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .register(mapOf("userName" to phone, "password" to "abc123", "appCode" to "zzghs")).blockingFirst().data

    /**
     * Fills the form and clicks login without waiting; callers then wait for a toast or for the
     * activity to finish. agree defaults to true, so a case fails on the agreement only when it
     * passes false.
     */
    private fun login(a: LoginActivity, phone: String, pw: String, agree: Boolean = true): LoginActivity = a.apply {
        binding.etLoginPhone.setText(phone)
        binding.etLoginPassword.setText(pw)
        binding.includeUserAgreementLogin.cbUserAgreement.isChecked = agree
        binding.btnLogin.performClick()
    }

    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Waits first because the start may happen in an async callback. Peeking leaves the Intent
     * queued, and nextStartedActivity then consumes it.
     */
    private fun nextStarted(a: android.app.Activity): Intent {
        waitUntil("打开下一页") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    // 登录成功后保存用户、token和会员状态
    @Test
    fun logIn() {
        val user = registerAtServer("13800000001")
        server.grantVip("13800000001")
        // VIP is granted on the server before login, so isVip and vipId in the preferences must
        // come from the login response.
        val a = login(loginScreen(), "13800000001", "abc123")
        waitUntil("登录完成") { a.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(pref.isLogin && pref.isVip)
        // Checks that id and token match the registered user and that userName holds the phone
        // number.
        assertEquals(listOf(user.id, user.token, "13800000001", "3"), listOf(pref.loginUserId, pref.loginToken, pref.userName, pref.vipId))
        assertTrue(pref.vipDueDateStr.isNotEmpty())
    }

    // 规则：手机号、密码长度、协议勾选、服务端密码错误
    @Test
    fun loginFormChecks() {
        registerAtServer("13800000002")
        val a = loginScreen()
        // Each case breaks one rule and is asserted right after the click, without waiting: a
        // 10-digit phone, 5- and 19-character passwords on either side of 6–18, and the agreement
        // unchecked.
        listOf(
            Triple("1380000000", "abc123", true) to "请输入正确的手机号",
            Triple("13800000002", "abc12", true) to "请输入6-18位的密码",
            Triple("13800000002", "a".repeat(19), true) to "请输入6-18位的密码",
            Triple("13800000002", "abc123", false) to "请先勾用户协议和隐私政策",
        ).forEach { (input, msg) ->
            login(a, input.first, input.second, input.third)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        // A well-formed but wrong password goes to the server, and the rejection must leave the
        // user logged out with the screen open.
        login(a, "13800000002", "abc1234")
        waitUntil("服务端拒绝") { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(pref.isLogin || a.isFinishing)
    }

    // 登录页“注册”进入注册页，注册后可登录；已注册的手机号被拒
    @Test
    fun register() {
        val login = loginScreen()
        // The title bar's end title is the register entry on the login screen.
        login.findViewById<TextView>(R.id.tvTitleBarEndTitle).performClick()
        val intent = nextStarted(login)
        assertEquals(RegisterActivity::class.java.name, intent.component!!.className)
        // A local function so each registration runs on a fresh RegisterActivity built from the
        // same Intent.
        fun registerScreen() = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get().apply {
            binding.etRegisterPhone.setText("13800000003")
            binding.etRegisterPassword.setText("abc123")
            binding.cbRegisterAgreement.isChecked = true
            binding.btnRegister.performClick()
        }
        val r = registerScreen()
        waitUntil("注册完成") { r.isFinishing }
        // Logs in with the new account on the original login screen, which must then finish.
        login(login, "13800000003", "abc123")
        waitUntil("登录完成") { login.isFinishing }
        assertTrue(pref.isLogin)
        // The same phone number again must be refused with the server's duplicate message, and the
        // screen must stay open.
        val again = registerScreen()
        waitUntil("重复注册被拒") { ShadowToast.getTextOfLatestToast() == "该手机号已注册" }
        assertFalse(again.isFinishing)
    }

    // 会员选项、未登录弹窗、协议、下单并显示待支付订单，支付未完成
    @Test
    fun memberOrder() {
        val m = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        val options = m.binding.llMemberCenterContainer
        // Options load asynchronously; three are expected, the first labelled 3个月.
        waitUntil("会员选项") { options.childCount == 3 }
        assertEquals("3个月", options.getChildAt(0).findViewById<TextView>(R.id.tvItemMemberCenterVipTime).text.toString())
        // While logged out, the button raises an AlertDialog whose positive button must open
        // LoginActivity.
        m.binding.btnSureMemberCenter.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(m).component!!.className)
        // Logs in through loginSuccess directly rather than through the login screen.
        LoginSingleton.getInstance().loginSuccess(registerAtServer("13800000004"))
        // The agreement is still unchecked, so ordering is refused with a toast.
        m.binding.btnSureMemberCenter.performClick()
        assertEquals("请选择同意《会员协议》", ShadowToast.getTextOfLatestToast())
        m.binding.hyAgreement.isChecked = true
        // After the first option is picked, the order page must show its name, price and an order
        // number starting with ZZ.
        options.getChildAt(0).performClick()
        m.binding.btnSureMemberCenter.performClick()
        val order = Robolectric.buildActivity(WaitToPaymentOrderActivity::class.java, nextStarted(m)).setup().get()
        assertEquals("主管护师题库会员3个月", order.binding.tvOrderName.text.toString())
        assertEquals("￥58", order.binding.tvOrderPrice.text.toString())
        assertTrue(order.binding.tvOrderNo.text.startsWith("订单号：ZZ"))
        // Payment here ends in 支付未完成, and VIP status must stay false.
        order.binding.btnPayOrder.performClick()
        waitUntil("支付结果") { order.binding.tvOrderPayStatus.text.toString() == "支付未完成" }
        assertFalse(pref.isVip)
    }

    // 规则：会员选项没取到（网络不通）时点开通，不下单也不崩溃
    @Test
    fun buyWithoutVipOptions() {
        LoginSingleton.getInstance().loginSuccess(registerAtServer("13800000005"))
        // Stopping the server before the screen opens makes the option request fail, so the
        // network toast appears and no options exist.
        server.stop()
        val m = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        waitUntil("会员选项失败") { ShadowToast.getTextOfLatestToast() == "网络连接失败，请检查网络" }
        m.binding.hyAgreement.isChecked = true
        m.binding.btnSureMemberCenter.performClick()
        // No activity may be started, meaning no order page, and the click must not crash.
        assertEquals(null, shadowOf(m).nextStartedActivity)
    }
}
