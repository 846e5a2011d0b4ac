/*
 * Tests the answer-record features: collecting, notes, submitting a practice set, the exam result
 * screen, and the collection and wrong-answer lists. It uses helpers inherited from
 * AnswerScreenTest, such as chapter, page, go, leave, dialog, start and sql. It checks stored
 * state directly in the Collection, Notes, ListNum, MKQuestion and Records tables. The @Before
 * step stores a visitor id and subject NK01 for every test, and tests that need a logged-in member
 * set login and isVip themselves. Each launched intent is captured from the shadow and started by
 * hand.
 */
package com.teldedor.zhuguanhushi

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldedor.zhuguanhushi.view.activity.AnswerQuestionActivity
import com.teldedor.zhuguanhushi.view.activity.CommonRecordListActivity
import com.teldedor.zhuguanhushi.view.activity.ExamResultActivity
import com.teldedor.zhuguanhushi.view.activity.MemberCenterActivity
import com.teldedor.zhuguanhushi.view.activity.NotesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class RecordListTest : AnswerScreenTest() {

    private val stem2 = "指导COPD病人进行缩唇呼吸训练，正确的是"

    @Before
    fun user() {
        prefs.visitorUserId = UID
        prefs.cacheKeMuCode = "NK01"
    }

    /**
     * recordType chooses which list the activity shows, such as TYPE_COLLECTION or
     * TYPE_ERROR_RECORD.
     */
    private fun list(type: Int) = start(CommonRecordListActivity::class.java, Intent().putExtra("recordType", type))

    /**
     * Submitting goes through the answer card: the card is opened, then the submit button is
     * tapped in the dialog that appears.
     */
    private fun submit(a: AnswerQuestionActivity) {
        a.findViewById<View>(R.id.tvAnswerCard).performClick()
        dialog().findViewById<View>(R.id.tvAnswerCardSubmit).performClick()
    }

    @Test
    fun collect() {
        // 收藏/取消收藏增删收藏记录、切换文字，离开时更新章节收藏数
        val a = chapter()
        val c = a.findViewById<TextView>(R.id.tvAnswerCollection)
        c.performClick()
        // The row stores the question id together with its chapter code.
        waitUntil("收藏") { c.text == "已收藏" && sql("SELECT questionId||','||itemCode FROM Collection") == listOf("1,NK01-01-01") }
        c.performClick()
        // Collecting a second time must delete the row. The third click leaves the question
        // collected, so the count checked below is 1.
        waitUntil("取消收藏") { c.text == "收藏" && sql("SELECT * FROM Collection").isEmpty() }
        c.performClick()
        waitUntil("再收藏") { c.text == "已收藏" }
        leave(a)
        // Counts are checked after leaving: both the NK01-01-01 row and the shorter NK01-01 row
        // must show 1.
        waitUntil("收藏数") { sql("SELECT typeCode||':'||collectNum FROM ListNum ORDER BY typeCode") == listOf("NK01-01:1", "NK01-01-01:1") }
    }

    @Test
    fun notes() {
        // 笔记页保存笔记，题目显示笔记，笔记数加一；空内容提示
        val a = chapter()
        val p = page(a)
        p.opt("A").performClick()
        // The add-note link launches NotesActivity with a plain start, and the captured intent is
        // started by hand.
        p.findViewById<View>(R.id.tvQuestionAnswerAddNote).performClick()
        val req = shadowOf(a).nextStartedActivity
        val n = start(NotesActivity::class.java, req)
        n.findViewById<View>(R.id.btnNotesSave).performClick()
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast())
        n.findViewById<EditText>(R.id.etNotes).setText("低流量持续吸氧")
        n.findViewById<View>(R.id.btnNotesSave).performClick()
        waitUntil("保存笔记") { n.isFinishing }
        assertEquals(listOf("1,NK01-01-01,低流量持续吸氧"), sql("SELECT questionId||','||itemCode||','||note FROM Notes"))
        // receiveResult hands the note screen's result back to the answer screen, which then shows
        // the note text on the page.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, shadowOf(n).resultIntent)
        assertEquals("低流量持续吸氧", p.findViewById<TextView>(R.id.tvQuestionAnswerNoteContent).text.toString())
        leave(a)
        waitUntil("笔记数") { sql("SELECT typeCode||':'||noteNum FROM ListNum ORDER BY typeCode") == listOf("NK01-01:1", "NK01-01-01:1") }
    }

    @Test
    fun submitAndExamResult() {
        // 会员交卷→成绩页显示答对数和答题卡；错题解析/全部解析以解析模式重开本章节
        prefs.loginUserId = UID
        prefs.login = true
        prefs.isVip = true
        val a = chapter("NK01-01-02")
        // Question 1 is answered B while its correct answer is A, and question 2 is answered D.
        // The expected rightNum is 1, so only question 2 counts as right.
        page(a).opt("B").performClick()
        go(a, 1).opt("D").performClick()
        submit(a)
        val exam = shadowOf(a).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, exam.component!!.className)
        // '1,1' means the set is marked submitted with one right answer.
        waitUntil("交卷") { sql("SELECT submit||','||rightNum FROM MKQuestion") == listOf("1,1") }
        val e = start(ExamResultActivity::class.java, exam)
        val card = e.findViewById<RecyclerView>(R.id.rvExamResult)
        // The answer card on the result screen lists both questions.
        waitUntil("成绩") { e.findViewById<TextView>(R.id.tvExamResultRightCount).text == "1" && card.childCount == 2 }
        // Both resolve buttons reopen the same chapter code.
        e.findViewById<View>(R.id.tvExamResultAllResolve).performClick()
        assertEquals("NK01-01-02", shadowOf(e).nextStartedActivity.getStringExtra("topicCode"))
        e.findViewById<View>(R.id.tvExamResultErrorResolve).performClick()
        val errors = shadowOf(e).nextStartedActivity
        assertEquals("NK01-01-02", errors.getStringExtra("topicCode"))
        val r = start(AnswerQuestionActivity::class.java, errors)
        val p = page(r)
        // The error view holds only the one question answered wrong.
        assertEquals(1, r.binding.viewPagerAnswerQuestion.adapter!!.count)
        assertEquals("支气管哮喘急性发作时的典型体征是", p.findViewById<TextView>(R.id.tvQuestionStem).text.toString())
        assertTrue(p.text().contains("正确答案 A 你的答案 B"))
    }

    @Test
    fun essayResolveInReviewModeRecordsNothing() {
        // 规则：全部解析中点问答题的“查看解析”只翻页，不新增答题记录和错题数
        prefs.login = true
        prefs.isVip = true
        val a = chapter()
        // Only question 1 is answered before submitting, and the positive button confirms the
        // submit dialog.
        page(a).opt("A").performClick()
        submit(a)
        dialog().press(BUTTON_POSITIVE)
        val e = start(ExamResultActivity::class.java, shadowOf(a).nextStartedActivity)
        waitUntil("交卷") { sql("SELECT submit FROM MKQuestion") == listOf("1") }
        e.findViewById<View>(R.id.tvExamResultAllResolve).performClick()
        val r = start(AnswerQuestionActivity::class.java, shadowOf(e).nextStartedActivity)
        // On page index 5 the sure button only moves the pager to index 6.
        go(r, 5).findViewById<View>(R.id.btnMultipleChooseSure).performClick()
        waitUntil("翻页") { r.binding.viewPagerAnswerQuestion.currentItem == 6 }
        idle()
        // Records still holds only question 1, from before the submit.
        assertEquals(listOf("1"), sql("SELECT questionId FROM Records"))
    }

    @Test
    fun submitNeedsLoggedInVip() {
        // 规则：游客交卷弹登录提示，登录的非会员弹开通会员提示，都不交卷
        val a = chapter()
        page(a).opt("A").performClick()
        submit(a)
        // As a visitor, the login prompt is cancelled.
        dialog().also { assertTrue(it.text().startsWith("您当前为游客登录")) }.press(BUTTON_NEGATIVE)
        prefs.login = true
        submit(a)
        // When logged in without membership, confirming opens MemberCenterActivity.
        dialog().also { assertTrue(it.text().startsWith("您当前为普通用户")) }.press(BUTTON_POSITIVE)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Nothing else is launched, so no result screen; MKQuestion keeps submit 0.
        assertNull(shadowOf(a).nextStartedActivity)
        waitUntil("练习记录") { sql("SELECT submit FROM MKQuestion") == listOf("0") }
    }

    @Test
    fun vipSubmitsQuestionOpenedAlone() {
        // 规则：会员单独打开多选题，确定后交卷只关闭答题页（单题没有成绩页）
        prefs.login = true
        prefs.isVip = true
        // questionSingle "single" opens one question by its id within its chapter code.
        val a = start(AnswerQuestionActivity::class.java, Intent().putExtra("questionSingle", "single")
            .putExtra("questionId", 2L).putExtra("topicCode", "NK01-01-01"))
        // Answering the multiple-choice question pops the submit confirmation directly. Confirming
        // finishes the screen and launches nothing.
        page(a).multi("C", "D", "E")
        dialog().also { assertTrue(it.text().contains("确定交卷")) }.press(BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun recordLists() {
        // 我的收藏列表显示题干，删除模式选中删除；点击单独打开该题并可作答
        exec("INSERT INTO Collection(questionId,userId,itemCode,qsType,rawAddTime) VALUES(2,$UID,'NK01-01-01',2,'2024-05-01'),(13,$UID,'NK01-01-02',1,'2024-05-02')")
        val l = list(CommonRecordListActivity.TYPE_COLLECTION)
        val rv = l.findViewById<RecyclerView>(R.id.rvCommonRecordList)
        waitUntil("列表") { rows(rv) == listOf("支气管哮喘急性发作时的典型体征是 2024-05-02", "$stem2 2024-05-01") }
        val end = l.findViewById<TextView>(R.id.tvTitleBarEndTitle)
        // The title end button toggles delete mode and reads 完成 while it is on; clicking it again
        // deletes the checked rows.
        end.performClick()
        assertEquals("完成", end.text)
        idle()
        rv.getChildAt(0).performClick()
        end.performClick()
        // Row 0, question 13, is deleted, leaving question 2 both in the table and on screen.
        waitUntil("删除") { sql("SELECT questionId FROM Collection") == listOf("2") && rv.childCount == 1 }
        // Outside delete mode, tapping a row opens that question alone under its chapter code.
        rv.getChildAt(0).performClick()
        val i = shadowOf(l).nextStartedActivity
        assertEquals(listOf("single", "NK01-01-01"), listOf(i.getStringExtra("questionSingle"), i.getStringExtra("topicCode")))
        val a = start(AnswerQuestionActivity::class.java, i)
        val p = page(a)
        assertEquals(stem2, p.findViewById<TextView>(R.id.tvQuestionStem).text.toString())
        p.multi("C", "D", "E")
        // C, D, E is the correct answer to question 2, so the record stores isRight 1.
        waitUntil("单题作答记录") { sql("SELECT questionId||','||isRight||','||itemCode FROM Records") == listOf("2,1,NK01-01-01") }
    }

    @Test
    fun wrongListHoldsOnlyWrongAnswers() {
        // 规则：我的错题只列答错的题，点击以错题模式单独打开并可重做
        val a = chapter()
        // Question 1 is answered wrong with B and question 2 right with C, D, E, so only question
        // 1 may appear in the error list.
        page(a).opt("B").performClick()
        go(a, 1).multi("C", "D", "E")
        leave(a)
        val l = list(CommonRecordListActivity.TYPE_ERROR_RECORD)
        val rv = l.findViewById<RecyclerView>(R.id.rvCommonRecordList)
        waitUntil("错题") { rv.childCount == 1 && rows(rv)[0].startsWith(stem1) }
        assertTrue(rows(rv)[0].contains("你的答案：B"))
        rv.getChildAt(0).performClick()
        val i = shadowOf(l).nextStartedActivity
        assertEquals(listOf("single", "我的错题"), listOf(i.getStringExtra("questionSingle"), i.getStringExtra("topicTitle")))
        val p = page(start(AnswerQuestionActivity::class.java, i))
        // Opened from the error list, the analysis starts hidden, and answering A marks that
        // option as right.
        assertEquals(View.GONE, p.findViewById<View>(R.id.clQuestionResolveLayout).visibility)
        p.opt("A").performClick()
        // The right-answer line uses 您, while the wrong-answer lines use 你.
        assertEquals(R.mipmap.question_options_right, p.mark("A"))
        assertTrue(p.text().contains("正确答案 A 您的答案 A"))
        // 答错的多选题：显示你的答案和解析
        val m = page(start(AnswerQuestionActivity::class.java, Intent(i).putExtra("questionId", 2L).putExtra("userAnswer", "C,D")))
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.clQuestionResolveLayout).visibility)
        assertTrue(m.text().contains("正确答案 C,D,E 你的答案 C,D"))
    }
}
