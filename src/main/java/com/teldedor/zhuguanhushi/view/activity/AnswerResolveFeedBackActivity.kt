/*
 * Lets the user report a problem with one question. initData builds a row per fixed reason;
 * tapping a row toggles its label in listSelectedOptions and swaps its check icon. The submit
 * button sends the trimmed text, the ticked reasons, the stored user id and the question id from
 * the intent to the feedback endpoint. The screen closes only after a reply whose success flag is
 * true.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.databinding.ActivityAnswerResolveFeedbackBinding
import com.teldedor.zhuguanhushi.network.CommonNetworkRequestUtils
import com.teldedor.zhuguanhushi.network.NetworkRequestUtils
import com.teldedor.zhuguanhushi.network.api.APIService
import com.teldedor.zhuguanhushi.network.base.BaseObserver
import com.teldedor.zhuguanhushi.network.entity.UserBean
import com.teldedor.zhuguanhushi.network.entity.base.BaseBean
import com.teldedor.zhuguanhushi.network.exception.HandleHttpException
import com.teldedor.zhuguanhushi.utils.AndroidUtils
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.utils.toast
import com.teldedor.zhuguanhushi.view.base.BaseActivity

class AnswerResolveFeedBackActivity : BaseActivity<ActivityAnswerResolveFeedbackBinding>() {

    companion object {
        const val KEY_QUESTION_BACK_ID = "questionBackId"
    }

    /**
     * Each label becomes one tappable row, and the same strings are what get submitted, so editing
     * a label changes the value the server receives.
     */
    private val options = arrayListOf("答案有问题", "答案与解析不相符", "有错别字", "选项有问题", "其他")
    /**
     * Holds the ticked labels in tap order; that order, not the order of options, decides the
     * joined "options" value.
     */
    private val listSelectedOptions = ArrayList<String>()
    override fun setLayoutViewBinding(): ActivityAnswerResolveFeedbackBinding {
        return ActivityAnswerResolveFeedbackBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("反馈", true, false)
        initOptions()
        binding.btnAnswerFeedbackSubmit.setOnClickListener(this)
    }

    private fun initOptions() {
        // Clearing first keeps the rows from doubling if initOptions runs more than once.
        binding.llAnswerFeedbackOptionsContent.removeAllViews()
        for (option in options) {
            val optionTitle = TextView(this)
            optionTitle.text = option
            optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0)
            optionTitle.setPadding(0, AndroidUtils.dp2px(10f), 0, AndroidUtils.dp2px(10f))
            optionTitle.compoundDrawablePadding = AndroidUtils.dp2px(5f)
            // The listener captures this row's label and TextView, so list membership and icon
            // stay in step; tapping "其他" twice adds it and then removes it, ending on
            // select_default.
            optionTitle.setOnClickListener {
                if (listSelectedOptions.contains(option)) {
                    listSelectedOptions.remove(option)
                    optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0)
                } else {
                    listSelectedOptions.add(option)
                    optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0)
                }
            }
            binding.llAnswerFeedbackOptionsContent.addView(optionTitle)
        }
    }

    /**
     * The base handler runs first; here only the submit button's id is acted on.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnAnswerFeedbackSubmit -> {
                submitFeedback()
            }
        }
    }

    private fun submitFeedback() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast and
        // nothing is sent.
        var feedbackContent = binding.etAnswerFeedback.text.toString().trim()
        if (TextUtils.isEmpty(feedbackContent)) {
            toast("请输入反馈内容")
            return
        }
        // Values are nullable because the stored user id and the question extra may be missing.
        // With "有错别字" then "其他" ticked, "options" becomes "有错别字,其他"; with nothing ticked it is an
        // empty string.
        val map = mutableMapOf<String, String?>(
            "content" to feedbackContent,
            "options" to listSelectedOptions.joinToString(","),
            "userId" to PreferenceUtils.getInstance().userId,
            "questionId" to intent.getStringExtra(KEY_QUESTION_BACK_ID),
            "appCode" to "zzghs",
            "versionNo" to "zzghs_v1.0.0"
        )
        CommonNetworkRequestUtils.getInstance().getService(APIService::class.java)
            .feedback(map)
            .compose(
                NetworkRequestUtils.getInstance().schedulersTransform(
                    object : BaseObserver<BaseBean<UserBean>>() {
                        override fun onSuccess(data: BaseBean<UserBean>) {
                            // A reply with success false shows nothing and keeps the screen open.
                            if (data.success) {
                                toast("提交成功")
                                finish()
                            }
                        }

                        // Transport or server errors only toast the message; the typed text and
                        // ticks are kept for another try.
                        override fun onFail(e: HandleHttpException.ResponseException) {
                            toast(e.msg)
                        }
                    }
                )
            )
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
