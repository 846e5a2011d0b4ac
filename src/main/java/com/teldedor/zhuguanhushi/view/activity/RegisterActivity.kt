/*
 * Registration screen that checks the phone, password and agreement checkbox locally, then posts
 * them with the app code to the register API and closes on success. Server-reported failures show
 * the response message, and request failures show the ResponseException message.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.text.TextUtils
import com.teldedor.zhuguanhushi.databinding.ActivityRegisterBinding
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.UserBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity

/**
 * 注册页
 */
class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {

    override fun setLayoutViewBinding(): ActivityRegisterBinding = ActivityRegisterBinding.inflate(layoutInflater)

    override fun initData() {
        initTitleBar("注册", true, false)
        binding.btnRegister.setOnClickListener { register() }
    }

    /**
     * 注册
     */
    private fun register() {
        val phone = binding.etRegisterPhone.text.toString()
        // Only the length is checked: any 11 characters pass, whether digits or not.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            "请输入正确的手机号".toast()
            return
        }
        val password = binding.etRegisterPassword.text.toString()
        // Bounds are inclusive: 5 characters are rejected, 6 and 18 are accepted, and 19 is
        // rejected.
        if (TextUtils.isEmpty(password) || password.length < 6 || password.length > 18) {
            "请输入6-18位的密码".toast()
            return
        }
        // Checked last, so phone and password messages appear before this one.
        if (!binding.cbRegisterAgreement.isChecked) {
            "请先勾用户协议和隐私政策".toast()
            return
        }
        // The phone number is sent as userName, alongside a fixed appCode.
        val param = mutableMapOf("userName" to phone, "password" to password, "appCode" to "zzghs")
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .register(param)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<UserBean>>() {
                override fun onSuccess(data: BaseBean<UserBean>) {
                    // A delivered response can still report failure, so the success flag decides
                    // between closing the page and showing the server's msg.
                    if (data.success) {
                        "注册成功".toast()
                        finish()
                    } else {
                        data.msg.toast()
                    }
                }

                override fun onFail(e: HandleHttpException.ResponseException) {
                    e.msg.toast()
                }
            }))
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
