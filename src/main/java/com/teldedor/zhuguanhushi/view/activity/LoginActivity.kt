/*
 * Runs a phone-and-password login screen. initData wires the click listeners and the agreement
 * checkbox. onClick sends the login button to login(), which checks the inputs and the agreement
 * flag before doLogin() sends the request. On a successful response the user's details are saved
 * to PreferenceUtils and passed to LoginSingleton, then gotoPage() may open the member center
 * before this screen finishes. The title bar's end action opens registration, and the two
 * agreement links open WebViewActivity with a page address under the "webViewUrl" extra.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.databinding.ActivityLoginBinding
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.UserBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity
import com.teldedor.zhuguanhushi.view.helper.LoginSingleton

/**
 * 登录注册页
 */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Mirrors the agreement checkbox and starts false, so login stays blocked until the user
     * checks the box; only the checkbox listener changes it.
     */
    private var isAgreeUserAgreement = false

    companion object {
        /**
         * Entry point for other screens; it passes no extras.
         */
        fun skipToLoginActivityPage(c: Context) {
            c.startActivity(Intent(c, LoginActivity::class.java))
        }
    }

    override fun setLayoutViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(
            LayoutInflater.from(this)
        )
    }

    override fun initData() {
        initTitleBar("登录", true, false, "注册")

        binding.btnLogin.setOnClickListener(this)
        // Shows the checkbox explicitly; its listener below keeps isAgreeUserAgreement in step
        // with it.
        binding.includeUserAgreementLogin.cbUserAgreement.visibility = View.VISIBLE
        binding.includeUserAgreementLogin.cbUserAgreement.setOnCheckedChangeListener { _, isChecked ->
            isAgreeUserAgreement = isChecked
        }

        binding.includeUserAgreementLogin.tvUserAgreement.setOnClickListener(this)
        binding.includeUserAgreementLogin.tvUserPrivacy.setOnClickListener(this)

    }

    /**
     * Runs when the "注册" end title set in initData is tapped; this screen stays on the back stack
     * under registration.
     */
    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard(context: Activity) {
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard closes whichever field has focus.
        imm.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
    }

    override fun onClick(v: View) {
        // Base handling runs first; ids not listed below are ignored here.
        super.onClick(v)
        when (v.id) {
            R.id.btnLogin -> {
                login()
            }

            R.id.tvUserAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", "http://learn.app-host.example/register_zzghs.html")
                startActivity(intent)
            }

            R.id.tvUserPrivacy -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", "http://learn.app-host.example/yszc_zzghs.html")
                startActivity(intent)
            }
        }
    }

    /**
     * 登录
     */
    private fun login() {
        // Hides the keyboard before any check, so it closes even when validation returns early.
        hideKeyboard(this)
        val phone = binding.etLoginPhone.text.toString()
        // Only the length is checked, not the characters: a 10-digit number fails and any
        // 11-character text passes.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            "请输入正确的手机号".toast()
            return
        }
        val password = binding.etLoginPassword.text.toString()
        // The length must be 6 to 18 inclusive: 5 characters fails and 18 passes.
        if (TextUtils.isEmpty(password) || password.length < 6 || password.length > 18) {
            "请输入6-18位的密码".toast()
            return
        }
        // The agreement is checked last, so input errors are reported before it.
        if (!isAgreeUserAgreement) {
            "请先勾用户协议和隐私政策".toast()
            return
        }
        doLogin()
    }

    /**
     * 执行登录
     */
    private fun doLogin() {
        val phone: String = binding.etLoginPhone.text.toString()
        val password: String = binding.etLoginPassword.text.toString()
        // The request body sends the phone as userName, the password and a fixed appCode.
        val param: MutableMap<String, String> = mutableMapOf(
            "userName" to phone,
            "password" to password,
            "appCode" to "zzghs"
        )
        // schedulersTransform wraps the observer, and the result arrives through onSuccess or
        // onFail.
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .login(param)
            .compose(
                NetworkRequestUtils.getInstance().schedulersTransform(
                    object : BaseObserver<BaseBean<UserBean?>?>() {
                        public override fun onSuccess(baseData: BaseBean<UserBean?>?) {
                            // A null body, or one with success false, ends without any message.
                            if (baseData == null) {
                                return
                            }
                            if (baseData.success) {
                                "登录成功".toast()
                                val loginSuc = baseData.data
                                // Stores the entered phone on the returned user before it is
                                // shared and saved.
                                loginSuc!!.phone = phone
                                // Saves the login flag, id, token and VIP fields, and clears
                                // firstLogin.
                                PreferenceUtils.getInstance().login = true
                                PreferenceUtils.getInstance().loginUserId = loginSuc.id
                                LoginSingleton.getInstance().loginSuccess(loginSuc)
                                PreferenceUtils.getInstance().userName = phone
                                PreferenceUtils.getInstance().loginToken = loginSuc.token
                                PreferenceUtils.getInstance().firstLogin = false
                                PreferenceUtils.getInstance().isVip = loginSuc.isVip
                                PreferenceUtils.getInstance().vipId = loginSuc.typeCode
                                PreferenceUtils.getInstance().vipDueDateStr = loginSuc.vipDueDateStr
                                // gotoPage runs before finish, so the member center is started
                                // from this screen before it closes.
                                gotoPage()
                                finish()
                            }
                        }

                        public override fun onFail(responseThrowable: HandleHttpException.ResponseException) {
                            // Shows the failure message and keeps the screen open, so the user can
                            // retry.
                            responseThrowable.msg.toast()
                        }
                    })
            )
    }

    fun gotoPage() {
        // Only the "questionLogin" flow for a user who is not VIP opens the member center;
        // otherwise finishing returns to the previous screen.
        if ("questionLogin" == PreferenceUtils.getInstance().loginFlow) {
            if (!PreferenceUtils.getInstance().isVip) {
                startActivity(Intent(this, MemberCenterActivity::class.java))
            }
        }
    }

    /**
     * After base back handling, closes the screen.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
