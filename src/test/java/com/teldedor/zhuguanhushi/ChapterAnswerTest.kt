/*
 * Robolectric tests of the chapter list and answer screens, built on the AnswerScreenTest helpers.
 * The helpers open AnswerQuestionActivity with chapter extras and wait until the current ViewPager
 * page shows a stem. They also pick options by label, read visible text from views and dialogs,
 * and query the business Room database directly with SQL. Tests check option marks by the drawable
 * resource each background was created from. After leaving the screen they check the Records,
 * ListNum, MKQuestion and PBRecords tables. Most tests set a fixed visitor id so the stored rows
 * belong to a known user.
 */
package com.teldedor.zhuguanhushi

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.AnswerQuestionActivity
import com.teldedor.zhuguanhushi.view.activity.ChapterListActivity
import com.teldedor.zhuguanhushi.view.activity.MainActivity
import com.teldedor.zhuguanhushi.view.adapter.AnswerQuestionAdapter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// 答题页测试的公共部分
abstract class AnswerScreenTest : AppTest() {
    protected val prefs: PreferenceUtils get() = PreferenceUtils.getInstance()
    protected val UID = "10001"
    /**
     * Stem of the first question of chapter NK01-01-01, used to confirm which question a page is
     * showing.
     */
    protected val stem1 = "慢性阻塞性肺疾病病人进行长期家庭氧疗时，氧流量一般为"

    /**
     * Runs a raw query on the writable database and returns column 0 of each row, with SQL NULL
     * turned into an empty string. For example, SELECT count(*) returns listOf("3"). Tests join
     * columns with || to compare a whole row as one string.
     */
    protected fun sql(q: String): List<String> = BusinessDatabase.getInstance(app).openHelper.writableDatabase.query(q)
        .use { c -> List(c.count) { c.moveToNext(); c.getString(0) ?: "" } }

    protected fun exec(q: String) = BusinessDatabase.getInstance(app).openHelper.writableDatabase.execSQL(q)

    /**
     * Collects visible, non-empty texts depth-first, so the result reflects only what a user could
     * see.
     */
    protected fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * One string per attached RecyclerView child, for example 第三章 消化系统疾病病人的护理 2 /2. Rows not laid
     * out are not counted.
     */
    protected fun rows(rv: RecyclerView) = (0 until rv.childCount).map { texts(rv.getChildAt(it)).joinToString(" ") }

    protected fun <T : Activity> start(c: Class<T>, i: Intent): T = Robolectric.buildActivity(c, i).setup().get()

    /**
     * The defaults open section NK01-01-01 under NK01-01 in mode 1 with all questions; the title
     * repeats the code.
     */
    protected fun chapterIntent(code: String = "NK01-01-01", parent: String = "NK01-01", mode: Int = 1): Intent = Intent().putExtra("topicCode", code)
        .putExtra("topicTitle", code).putExtra("questionRecordMode", mode).putExtra("parentChapterCode", parent).putExtra("questionSingle", "all")

    protected fun chapter(code: String = "NK01-01-01", parent: String = "NK01-01") =
        start(AnswerQuestionActivity::class.java, chapterIntent(code, parent)).also { page(it) }

    /**
     * Waits until the adapter has pages and the fragment at currentItem has a non-empty stem, then
     * returns that fragment's view. Call it again after each page change, because views of pages
     * left behind may be destroyed.
     */
    protected fun page(a: AnswerQuestionActivity): View {
        val vp = a.binding.viewPagerAnswerQuestion
        var v: View? = null
        waitUntil("题目") {
            v = (vp.adapter as AnswerQuestionAdapter).takeIf { it.count > 0 }?.getItem(vp.currentItem)?.view
            v?.findViewById<TextView>(R.id.tvQuestionStem)?.text?.isNotEmpty() == true
        }
        return v!!
    }

    // 翻到第 i 页（不带滑动动画，像滑动结束后一样，离开的页面被销毁）
    protected fun go(a: AnswerQuestionActivity, i: Int): View {
        a.binding.viewPagerAnswerQuestion.setCurrentItem(i, false)
        return page(a)
    }

    /**
     * Finds the option row whose title equals t, such as "B"; first throws NoSuchElementException
     * if there is none.
     */
    protected fun View.opt(t: String): View = findViewById<ViewGroup>(R.id.llQuestionOptions).let { l ->
        (0 until l.childCount).map(l::getChildAt).first { it.findViewById<TextView>(R.id.tvItemOptionTitle).text == t }
    }

    /**
     * Returns the resource id the title background was created from, so marks compare as drawables
     * such as question_options_right.
     */
    protected fun View.mark(t: String) = shadowOf(opt(t).findViewById<View>(R.id.tvItemOptionTitle).background).createdFromResId

    /**
     * Clicks each option in the given order and then the confirm button, which is how a
     * multiple-choice answer is submitted here.
     */
    protected fun View.multi(vararg t: String) {
        t.forEach { opt(it).performClick() }
        findViewById<View>(R.id.btnMultipleChooseSure).performClick()
    }

    protected fun View.text() = texts(this).joinToString(" ")

    /**
     * Asserts the latest dialog is still showing, so a stale, already dismissed dialog fails the
     * test.
     */
    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    protected fun Dialog.text() = texts(window!!.decorView).joinToString(" ")

    /**
     * Handles both AppCompat and framework AlertDialogs, then idles so the button's effects run
     * before returning.
     */
    protected fun Dialog.press(which: Int) {
        ((this as? androidx.appcompat.app.AlertDialog)?.getButton(which) ?: (this as android.app.AlertDialog).getButton(which)).performClick()
        idle()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun leave(a: AnswerQuestionActivity) {
        a.findViewById<View>(R.id.ivTitleBarBack).performClick()
        // Back may finish the page directly; otherwise the exit confirmation must appear and is
        // accepted.
        if (!a.isFinishing) dialog().also { assertTrue(it.text().contains("是否需要退出本次练习")) }.press(BUTTON_POSITIVE)
        waitUntil("离开") { a.isFinishing }
    }
}

class ChapterAnswerTest : AnswerScreenTest() {

    @Test
    fun chapterList() {
        // 首页章节练习→嵌套章节与已做数；组打开下级，末级打开答题；做完的章节重做清除记录
        val main = start(MainActivity::class.java, Intent())
        // MainActivity first signs in a visitor and loads subjects; the user id is read only after
        // both are done.
        waitUntil("游客登录与科目") { prefs.visitorUserId.isNotEmpty() && prefs.cacheKeMuCode == "NK01" }
        val uid = prefs.userId
        // Seeds readyNum 2 and two answered records for NK01-03, so the third chapter shows 2 /2,
        // meaning finished.
        exec("INSERT INTO ListNum(userId,typeCode,studyType,readyNum,errorNum,pbErrorNum,collectNum,noteNum) VALUES($uid,'NK01-03',1,2,0,0,0,0)")
        exec("INSERT INTO Records(userId,questionId,qsType,isRight,userAnswer,itemCode,typeCode,rawAddTime,studyType) VALUES($uid,17,1,1,'C','NK01-03','NK01','',1),($uid,18,1,1,'A','NK01-03','NK01','',1)")
        main.findViewById<View>(R.id.tvHomeChapterPractice).performClick()
        val list = start(ChapterListActivity::class.java, shadowOf(main).nextStartedActivity)
        val rv = list.findViewById<RecyclerView>(R.id.rvTopicList)
        // Rows fill in asynchronously; waiting for the last row to end with 2 /2 shows the counts
        // have been applied.
        waitUntil("章节") { rows(rv).last().endsWith("2 /2") }
        assertEquals(listOf("第一章 呼吸系统疾病病人的护理 0 /14", "第二章 循环系统疾病病人的护理 0 /2", "第三章 消化系统疾病病人的护理 2 /2"), rows(rv))
        rv.getChildAt(2).performClick()
        // A finished chapter asks whether to redo it; accepting must delete its Records and reset
        // readyNum to 0.
        waitUntil("重做提示") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.text()?.contains("您已做完本章节，是否需要重新答题？") == true }
        dialog().press(BUTTON_POSITIVE)
        waitUntil("清除记录") { sql("SELECT * FROM Records").isEmpty() && sql("SELECT readyNum FROM ListNum") == listOf("0") }
        // The first chapter is a group, so it opens another ChapterListActivity listing its
        // sections instead of the answer page.
        rv.getChildAt(0).performClick()
        val sub = start(ChapterListActivity::class.java, shadowOf(list).nextStartedActivity)
        val rv2 = sub.findViewById<RecyclerView>(R.id.rvTopicList)
        waitUntil("下级章节") { rv2.childCount == 2 }
        assertEquals(listOf("第一节 慢性阻塞性肺疾病病人的护理 0 /12", "第二节 支气管哮喘病人的护理 0 /2"), rows(rv2))
        rv2.getChildAt(0).performClick()
        var next: Intent? = null
        // A leaf section opens the answer page with its code, parent code, all-questions scope and
        // mode 1.
        waitUntil("打开答题") { shadowOf(sub).nextStartedActivity?.also { next = it } != null }
        with(next!!) {
            assertEquals(AnswerQuestionActivity::class.java.name, component!!.className)
            assertEquals(listOf("NK01-01-01", "NK01-01", "all", "1"), listOf(getStringExtra("topicCode"), getStringExtra("parentChapterCode"),
                getStringExtra("questionSingle"), getIntExtra("questionRecordMode", 0).toString()))
        }
    }

    @Test
    fun answerQuestions() {
        // 单选/多选/问答题，对错标记与解析，答题卡跳转，计时暂停，模式设置，退出提示，记录、统计与进度保存
        prefs.visitorUserId = UID
        prefs.cacheKeMuCode = "NK01"
        val a = chapter()
        var p = page(a)
        assertEquals(stem1, p.findViewById<TextView>(R.id.tvQuestionStem).text.toString())
        // Picking B on question 1, whose answer is A, marks A right and B wrong and shows the
        // explanation at once.
        p.opt("B").performClick()
        assertEquals(listOf(R.mipmap.question_options_right, R.mipmap.question_options_error), listOf(p.mark("A"), p.mark("B")))
        assertTrue(p.text().contains("正确答案 A 您的答案 B 解析 COPD病人宜持续低流量吸氧"))
        // The card lists all 12 questions, and its width must fit five cells per row.
        a.findViewById<View>(R.id.tvAnswerCard).performClick()
        val card = dialog().findViewById<RecyclerView>(R.id.rvAnswerQuestionCard)
        waitUntil("答题卡") { card.childCount == 12 }
        assertTrue(card.width >= 5 * card.getChildAt(0).findViewById<View>(R.id.tvItemAnswerQuestionCard).width)
        // The second cell jumps to question 2, a multiple-choice question.
        card.getChildAt(1).performClick()
        p = page(a)
        assertTrue(p.text().contains("多选题/不定项选择题"))
        p.multi("C", "D", "E")
        assertEquals(List(3) { R.mipmap.question_options_right_dx }, listOf("C", "D", "E").map { p.mark(it) })
        // Page index 5 is the essay question: its button reads 查看解析 and reveals the model answer.
        p = go(a, 5)
        assertEquals("简述腹式呼吸训练的方法。", p.findViewById<TextView>(R.id.tvQuestionStem).text.toString())
        p.findViewById<TextView>(R.id.btnMultipleChooseSure).also { assertEquals("查看解析", it.text) }.performClick()
        assertTrue(p.text().contains("正确答案 取立位、坐位或平卧位"))
        // The timer opens a pause dialog showing the elapsed time, which is closed with the
        // negative button.
        a.findViewById<View>(R.id.tvAnswerTime).performClick()
        dialog().also { assertTrue(it.text().startsWith("休息一下 已用时：")) }.press(BUTTON_NEGATIVE)
        a.findViewById<View>(R.id.tvAnswerSetting).performClick()
        // Night mode turns the pager background #242424, and going back to index 0 still shows
        // question 1.
        dialog().findViewById<View>(R.id.tvModeSettingNight).performClick()
        assertEquals(Color.parseColor("#242424"), (a.binding.viewPagerAnswerQuestion.background as ColorDrawable).color)
        assertEquals(stem1, go(a, 0).findViewById<TextView>(R.id.tvQuestionStem).text.toString())
        leave(a)
        // After leaving, MKQuestion must hold 2 answered, 1 right, index 2 and not submitted.
        waitUntil("进度保存") { sql("SELECT alreadyNum||','||rightNum||','||idx||','||submit FROM MKQuestion") == listOf("2,1,2,0") }
        // The multiple-choice answer is stored as C,D,E with a trailing comma, and the essay
        // question is recorded with an empty answer and isRight 0.
        assertEquals(listOf("1,0,B,NK01-01-01", "2,1,C,D,E,,NK01-01-01", "6,0,,NK01-01-01"),
            sql("SELECT questionId||','||isRight||','||userAnswer||','||itemCode FROM Records ORDER BY id"))
        assertEquals(listOf("3"), sql("SELECT count(*) FROM PBRecords"))
        // Question 1 wrong plus the essay's isRight 0 give 2 errors out of 3 done, counted for
        // both the section and its parent chapter.
        waitUntil("统计") { sql("SELECT typeCode||':'||readyNum||','||errorNum FROM ListNum ORDER BY typeCode") == listOf("NK01-01:3,2", "NK01-01-01:3,2") }
    }

    @Test
    fun multipleChoiceRightOnlyWithAllCorrectOptions() {
        // 规则：多选题全部正确选项才算对，少选或多选都算错
        prefs.visitorUserId = UID
        val a = chapter()
        // Index 1 is question 2 and C,D,E is right; question 4 with B,C and question 9 with A to D
        // are wrong, giving 2:1, 4:0 and 9:0.
        go(a, 1).multi("C", "D", "E")
        go(a, 3).multi("B", "C")
        go(a, 8).multi("A", "B", "C", "D")
        waitUntil("记录") { sql("SELECT questionId||':'||isRight FROM Records ORDER BY questionId") == listOf("2:1", "4:0", "9:0") }
    }

    @Test
    fun nonVipBlockedFromTenthQuestion() {
        // 规则：非会员从第10题起弹出登录/开通会员提示，会员可以作答
        prefs.visitorUserId = UID
        val a = chapter()
        // Index 8 is question 9, which is still answerable without VIP.
        val p9 = go(a, 8)
        p9.opt("A").performClick()
        assertEquals(View.VISIBLE, p9.findViewById<View>(R.id.btnMultipleChooseSure).visibility)
        // Index 9, the tenth question, first asks a logged-out user to log in, then asks a
        // logged-in non-VIP to open VIP. Declining leaves B unmarked.
        val p = go(a, 9)
        p.opt("B").performClick()
        dialog().also { assertTrue(it.text().startsWith("您未登录，前往【登录】页面进行登录")) }.press(BUTTON_NEGATIVE)
        prefs.login = true
        p.opt("B").performClick()
        dialog().also { assertTrue(it.text().startsWith("您尚未开通题库，加入VIP进行授权")) }.press(BUTTON_NEGATIVE)
        assertEquals(R.mipmap.question_options_normal, p.mark("B"))
        // Once VIP, the same click marks B right and stores a record for question 10.
        prefs.isVip = true
        p.opt("B").performClick()
        assertEquals(R.mipmap.question_options_right, p.mark("B"))
        waitUntil("会员作答记录") { sql("SELECT questionId FROM Records") == listOf("10") }
    }

    @Test
    fun practiceResumesWithSavedAnswers() {
        // 规则：离开章节后再进入，已答题显示保存的答案，位置回到第一道未答题（第2、3题已答，第1题未答）
        prefs.visitorUserId = UID
        var a = chapter()
        go(a, 1).multi("C", "D", "E")
        go(a, 2).opt("A").performClick()
        leave(a)
        waitUntil("进度保存") { sql("SELECT alreadyNum FROM MKQuestion") == listOf("2") }
        // Re-entering opens at index 0, the only unanswered question, with no explanation shown,
        // while questions 2 and 3 show their saved marks and answer text.
        a = chapter()
        val p = page(a)
        assertEquals(0, a.binding.viewPagerAnswerQuestion.currentItem)
        assertEquals(stem1, p.findViewById<TextView>(R.id.tvQuestionStem).text.toString())
        assertEquals(View.GONE, p.findViewById<View>(R.id.clQuestionResolveLayout).visibility)
        assertEquals(List(3) { R.mipmap.question_options_right_dx }, go(a, 1).let { p2 -> listOf("C", "D", "E").map { p2.mark(it) } })
        val p3 = go(a, 2)
        assertEquals(R.mipmap.question_options_error, p3.mark("A"))
        assertTrue(p3.text().contains("正确答案 B 你的答案 A"))
        // 续做时答对第1题：错题记录只有答错的第3题，不含未答题
        go(a, 0).opt("A").performClick()
        leave(a)
        waitUntil("错题记录") { sql("SELECT alreadyNum FROM MKQuestion") == listOf("3") }
        // Extracts every questionId number from the JSON text; the result must be exactly ["3"].
        assertEquals(listOf("3"), Regex("\"questionId\":(\\d+)").findAll(sql("SELECT errorJson FROM MKQuestion")[0]).map { it.groupValues[1] }.toList())
    }

    @Test
    fun backBeforeQuestionsLoad() {
        // 规则：题目和练习记录还没加载完就返回，直接关闭答题页
        prefs.visitorUserId = UID
        // A TestScheduler that is never advanced keeps io work pending, so questions and records
        // never load during this test.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        try {
            val a = start(AnswerQuestionActivity::class.java, chapterIntent())
            a.findViewById<View>(R.id.ivTitleBarBack).performClick()
            // The page must be finishing right after the click, with no confirmation dialog.
            assertTrue(a.isFinishing)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun redoFromAnswerCardInDailyPractice() {
        // 规则：每日一练（模式6）在答题卡点重做，清除本模式的记录和练习进度并关闭答题页
        prefs.visitorUserId = UID
        // Mode 6 on subject NK01 with an empty parent chapter.
        val a = start(AnswerQuestionActivity::class.java, chapterIntent("NK01", "", 6))
        page(a).opt("A").performClick()
        // Answering once creates an MKQuestion row with mkType 6 and a Records row with studyType
        // 6.
        waitUntil("练习记录") { sql("SELECT mkType FROM MKQuestion") == listOf("6") && sql("SELECT studyType FROM Records") == listOf("6") }
        a.findViewById<View>(R.id.tvAnswerCard).performClick()
        dialog().findViewById<View>(R.id.tvAnswerCardRedo).performClick()
        // Redo from the card must close the page and empty both tables.
        waitUntil("重做") { a.isFinishing && sql("SELECT * FROM MKQuestion").isEmpty() && sql("SELECT * FROM Records").isEmpty() }
    }

    @Test
    fun dailyPracticeSameQuestionsAllDay() {
        // 首页每日一练（模式6）出本科目的一组题，同一天再进入题目相同并保留答案
        prefs.visitorUserId = UID
        val main = start(MainActivity::class.java, Intent())
        waitUntil("科目") { prefs.cacheKeMuCode == "NK01" }
        main.findViewById<View>(R.id.tvHomeDailyPractice).performClick()
        // The home button's Intent carries mode 6 and is reused to open the page twice.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(6, intent.getIntExtra("questionRecordMode", 0))
        // Pass 0 opens at index 0, answers A and leaves. Pass 1 must resume at index 1 with the
        // same ten question ids, 1 to 10, and show the saved answer on question 1.
        repeat(2) { n ->
            val a = start(AnswerQuestionActivity::class.java, intent)
            waitUntil("续做位置") { a.binding.viewPagerAnswerQuestion.currentItem == n }
            val p = go(a, 0)
            val adapter = a.binding.viewPagerAnswerQuestion.adapter as AnswerQuestionAdapter
            // Question ids come from each page fragment's arguments, in page order.
            assertEquals((1..10).toList(), List(adapter.count) { adapter.getItem(it).requireArguments().getInt("questionId") })
            assertEquals(stem1, p.findViewById<TextView>(R.id.tvQuestionStem).text.toString())
            if (n == 0) {
                p.opt("A").performClick()
                leave(a)
                waitUntil("进度保存") { sql("SELECT alreadyNum FROM MKQuestion WHERE mkType = 6") == listOf("1") }
            } else assertTrue(p.text().contains("正确答案 A 你的答案 A"))
        }
    }
}
