/*
 * Exercises the two feedback screens under Robolectric. Each test stores a visitor user id first
 * and then tries to submit with blank input, which must only show a warning toast. It then submits
 * real text, waits for the activity to finish, and inspects the one feedback the stub server
 * recorded, whose userId must match the stored visitor id.
 */
package com.teldedor.zhuguanhushi

import android.content.Intent
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.AnswerResolveFeedBackActivity
import com.teldedor.zhuguanhushi.view.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class FeedbackTest : AppTest() {

    // 题目反馈，空内容提示；选中的选项和文字送到服务端
    @Test
    fun questionFeedback() {
        PreferenceUtils.getInstance().visitorUserId = "42"
        val intent = Intent(app, AnswerResolveFeedBackActivity::class.java).putExtra("questionBackId", "5")
        val a = Robolectric.buildActivity(AnswerResolveFeedBackActivity::class.java, intent).setup().get()
        val opts = a.binding.llAnswerFeedbackOptionsContent
        // Rows 0 and 3 stay selected, but row 4 is clicked twice so it ends deselected. The
        // assertions below check that the label of a toggled-off option is not sent.
        listOf(0, 3, 4, 4).forEach { opts.getChildAt(it).performClick() }
        // Text made only of spaces counts as empty, so this submit is refused with a toast.
        a.binding.etAnswerFeedback.setText("  ")
        a.binding.btnAnswerFeedbackSubmit.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        a.binding.etAnswerFeedback.setText("答案应为C")
        a.binding.btnAnswerFeedbackSubmit.performClick()
        waitUntil("反馈提交") { a.isFinishing }
        // single() fails on zero or on several recorded feedbacks, so the refused blank submit
        // must not have reached the server.
        val f = server.feedbacks().single()
        assertEquals(listOf("5", "42"), listOf(f["questionId"], f["userId"]))
        // All field values are joined into one string, so the checks do not depend on which field
        // carries the options or the text.
        val sent = f.values.joinToString()
        listOf("答案有问题", "选项有问题", "答案应为C").forEach { assertTrue(sent, it in sent) }
        assertFalse(sent, "其他" in sent)
    }

    // 意见反馈，空内容提示；文字送到服务端
    @Test
    fun appFeedback() {
        PreferenceUtils.getInstance().visitorUserId = "42"
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // The text field is still untouched and empty here.
        a.binding.btnFeedbackSubmit.performClick()
        assertEquals("请输入评论问题详情", ShadowToast.getTextOfLatestToast())
        a.binding.etFeedback.setText("希望增加夜间模式")
        a.binding.btnFeedbackSubmit.performClick()
        waitUntil("反馈提交") { a.isFinishing }
        val f = server.feedbacks().single()
        assertEquals(listOf("希望增加夜间模式", "42"), listOf(f["content"], f["userId"]))
        // The success toast is the latest one, shown after the second submit finished the
        // activity.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }
}
