/*
 * Shows the launch screen and, only while the stored first-start flag is set, a consent dialog
 * whose text carries two tappable titles, each opening WebViewActivity with a page address in the
 * webViewUrl extra. Agreeing clears the flag and moves on to MainActivity after a one-second
 * delay, and refusing ends the process. Later launches skip the dialog and take the same delayed
 * path. The dialog is built with plain text, and after it is shown its content view is given the
 * styled spannable.
 */
package com.teldedor.zhuguanhushi.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.teldedor.zhuguanhushi.R
import com.teldedor.zhuguanhushi.common.widgets.dialog.CustomDialog
import com.teldedor.zhuguanhushi.databinding.ActivityWelcomeBinding
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.base.BaseActivity

import kotlin.system.exitProcess

/**
 * 启动界面
 */
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {

    /**
     * Assigned from the builder in initData and read by the dialog's own button listeners, which
     * works because those can only fire after the assignment and show.
     */
    private lateinit var dialog: CustomDialog

    override fun setLayoutViewBinding(): ActivityWelcomeBinding = ActivityWelcomeBinding.inflate(layoutInflater)

    override fun initData() {
        // The flag chooses between the consent dialog and going straight to the main page; it is
        // set to false only when the user agrees below.
        val firstStartApp = PreferenceUtils.getInstance().isFirstStartApp
        if (firstStartApp) {
            val content = "感谢您对我们一直以来的信任！\n" +
                    "为了更好的为您提供服务，我们会收集、使用您必要的个人信息；\n" +
                    "在使用我们的产品前，请您仔细阅读并同意《隐私政策》和《用户协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。"
            val spannableContent = SpannableStringBuilder(content)
            // Each title is six characters including its 《 》 brackets, which is why every span
            // below ends at index + 6. indexOf and lastIndexOf give the first and last occurrence.
            // A title missing from content would give -1 and make setSpan throw.
            val userAgreementStartIndex = content.indexOf("《用户协议》")
            val userAgreementLastIndex = content.lastIndexOf("《用户协议》")
            val privacyPolicyStartIndex = content.indexOf("《隐私政策》")
            val privacyPolicyLastIndex = content.lastIndexOf("《隐私政策》")
            spannableContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                userAgreementStartIndex, userAgreementStartIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                userAgreementLastIndex, userAgreementLastIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // By default ClickableSpan draws with the link colour and an underline;
            // updateDrawState keeps the red and turns the underline off, so the link looks like
            // the plain coloured span.
            spannableContent.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(this@WelcomeActivity, WebViewActivity::class.java)
                            .putExtra("webViewUrl", "http://www.app.example/register_zzghs.html"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            },
                userAgreementStartIndex, userAgreementStartIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableContent.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(this@WelcomeActivity, WebViewActivity::class.java)
                            .putExtra("webViewUrl", "http://www.app.example/register_zzghs.html"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            },
                userAgreementLastIndex, userAgreementLastIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // The privacy title gets the same colour-plus-click pair as the agreement title,
            // pointing at its own page.
            spannableContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                privacyPolicyStartIndex, privacyPolicyStartIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#FE3E4F")),
                privacyPolicyLastIndex, privacyPolicyLastIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableContent.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(this@WelcomeActivity, WebViewActivity::class.java)
                            .putExtra("webViewUrl", "http://www.app.example/yszc_zzghs.html"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            },
                privacyPolicyStartIndex, privacyPolicyStartIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableContent.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(this@WelcomeActivity, WebViewActivity::class.java)
                            .putExtra("webViewUrl", "http://www.app.example/yszc_zzghs.html"))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FE3E4F")
                    ds.isUnderlineText = false
                }
            },
                privacyPolicyLastIndex, privacyPolicyLastIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Agree dismisses first, then stores false for the first-start flag before scheduling
            // the main page, so the next launch skips the dialog; cancel dismisses and calls
            // exitProcess(0).
            dialog =
                CustomDialog.Builder(this@WelcomeActivity).setContentView(R.layout.dialog_first_start_app)
                    .setOnClickListener(R.id.tvDialogSure) {
                        dialog.dismiss()
                        PreferenceUtils.getInstance().setFirstStartApp(false)
                        skipToMainPage()
                    }.setOnClickListener(R.id.tvDialogCancel) {
                        dialog.dismiss()
                        exitProcess(0)
                    }.setCancelable(false).setText(R.id.tvDialogContent, content).setText(R.id.tvDialogTitle, "欢迎使用")
                    .create()
            dialog.show()
            // The styled text replaces the plain content passed to the builder. Without
            // LinkMovementMethod the ClickableSpans would draw but never receive taps, and the
            // transparent highlight hides the colour shown while a link is pressed.
            val tvDialogContent = dialog.getView<TextView>(R.id.tvDialogContent)
            tvDialogContent.text = spannableContent
            tvDialogContent.movementMethod = LinkMovementMethod.getInstance();
            tvDialogContent.highlightColor = Color.TRANSPARENT
        } else {
            skipToMainPage()
        }
    }

    /**
     * Posts a Runnable that starts MainActivity on the main looper 1000 ms later, so both first
     * and repeat launches keep the welcome layout on screen for about a second.
     */
    private fun skipToMainPage() {
        Handler(mainLooper).postDelayed(object : Runnable {
            override fun run() {
                startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            }
        }, 1000)
    }

}
