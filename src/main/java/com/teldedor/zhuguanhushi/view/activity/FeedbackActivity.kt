/*
 * Collects free-text feedback and posts it. The submit button trims the input and rejects empty
 * text with a toast. Otherwise it sends the content, the stored user id and fixed app code and
 * version strings through the APIService feedback call. The observer closes the page when the
 * response's success flag is set and shows the error message on failure.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.text.TextUtils

import com.teldedor.zhuguanhushi.databinding.ActivityFeedbackBinding
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.UserBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity

/**
 * @Description 意见反馈页
 */
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {
    override fun setLayoutViewBinding(): ActivityFeedbackBinding {
        return ActivityFeedbackBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("意见反馈", true ,false)

        binding.btnFeedbackSubmit.setOnClickListener {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        // Trimming makes input of only spaces count as empty, so nothing is sent.
        val content = binding.etFeedback.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            "请输入评论问题详情".toast()
        } else {
            // appCode and versionNo are the same fixed strings in every request; only content and
            // userId vary.
            val params = mutableMapOf(
                "content" to content,
                "userId" to PreferenceUtils.getInstance().userId,
                "appCode" to "zzghs",
                "versionNo" to "zzghs_v1.0.0"

            )
            CommonNetworkRequestUtils.getInstance().getService(APIService::class.java)
                .feedback(params)
                .compose(NetworkRequestUtils.getInstance().schedulersTransform(object: BaseObserver<BaseBean<UserBean>>(){
                    override fun onSuccess(data: BaseBean<UserBean>) {
                        // A response whose success flag is false shows no message and leaves the
                        // page open for another try.
                        if (data.success) {
                            "提交成功".toast()
                            this@FeedbackActivity.finish()
                        }
                    }

                    override fun onFail(e: HandleHttpException.ResponseException) {
                        // Shows the message carried by the response exception.
                        e.msg.toast()
                    }

                }))
        }
    }

    /**
     * Closes the page after the base back handling.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
