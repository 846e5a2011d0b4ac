/*
 * Tests subject (科目) selection from the home title and the question bank update flow. The helpers
 * build MainActivity and open the title popup, then replay each forResult launch by hand: chooser
 * builds ChooseKeMuActivity from the captured intent, rows lays out its list, sure taps the title
 * bar confirm button, and feed passes the chooser's result back to the activity that launched it.
 * Nested choosers are fed innermost first. The update tests drive the update and download dialogs
 * through ShadowDialog and wrap the flow in exitBlocked, because a finished update calls
 * System.exit.
 */
package com.teldedor.zhuguanhushi

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import backend.StubServer
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils
import com.teldedor.zhuguanhushi.database.question.room.dao.AppDataBaseDao
import com.teldedor.zhuguanhushi.utils.PreferenceUtils
import com.teldedor.zhuguanhushi.view.activity.ChooseKeMuActivity
import com.teldedor.zhuguanhushi.view.activity.MainActivity
import com.teldedor.zhuguanhushi.view.activity.WelcomeActivity
import com.teldedor.zhuguanhushi.view.fragment.TabHomePageFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class KeMuAndUpdateTest : AppTest() {

    private val pref get() = PreferenceUtils.getInstance()

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Finds the home tab fragment among the attached fragments; first throws if no such fragment
     * is attached.
     */
    private fun homeTitle(main: MainActivity) =
        (main.supportFragmentManager.fragments.first { it is TabHomePageFragment } as TabHomePageFragment).binding.tvHomeKeMu

    // 点击首页科目标题，返回弹出的科目弹窗内容
    private fun popup(title: TextView): View {
        // latestPopupWindow is the popup most recently shown on the application shadow, so each
        // call returns the popup this click opened.
        title.performClick()
        return shadowOf(app).latestPopupWindow.contentView
    }

    // 打开 from 以 forResult 启动的选择科目界面
    private fun chooser(from: Activity) = shadowOf(from).nextStartedActivityForResult.let {
        it to Robolectric.buildActivity(ChooseKeMuActivity::class.java, it.intent).setup().get()
    }

    private fun rows(c: ChooseKeMuActivity): List<View> {
        val rv = c.binding.rvChooseKeMu
        // Once the adapter has items, measure and layout are forced at an exact 1080 by 1920 so
        // the RecyclerView binds its visible rows as children. Only laid-out rows are returned, so
        // the indexes refer to on-screen positions.
        waitUntil("科目列表") { (rv.adapter?.itemCount ?: 0) > 0 }
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun sure(c: ChooseKeMuActivity) = c.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()

    /**
     * Replays the chooser's result code and intent into the launcher under the original request
     * code.
     */
    private fun feed(to: Activity, req: org.robolectric.shadows.ShadowActivity.IntentForResult, c: Activity) =
        shadowOf(to).callOnActivityResult(req.requestCode, shadowOf(c).resultCode, shadowOf(c).resultIntent)

    // 默认科目、科目弹窗切换、更多科目多选（未选提示）、切换考试，选择保存并刷新首页
    @Test
    fun chooseExamSubject() {
        val main = main()
        val title = homeTitle(main)
        // Before any choice, the default subject is code NK01 with this title.
        waitUntil("默认科目") { title.text.toString() == "内科护理-基础知识" }
        assertEquals("NK01", pref.cacheKeMuCode)

        popup(title).findViewById<View>(R.id.tvPopupMoreKeMu).performClick()
        val (req, more) = chooser(main)
        // Row 0 is the current subject, so clicking it leaves nothing selected and confirming is
        // refused.
        rows(more)[0].performClick()
        sure(more)
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast())
        // With row 1 selected and row 0 selected again, both are chosen. The result switches the
        // title to the NK02 subject and saves its code and name.
        rows(more)[1].performClick()
        rows(more)[0].performClick()
        sure(more)
        feed(main, req, more)
        assertEquals("内科护理-专业实践能力", title.text.toString())
        assertEquals("NK02", pref.defaultTypeCode)
        assertEquals("内科护理-专业实践能力", pref.defaultTypeName)
        // A fresh MainActivity must pass the saved first-level code NK to the chooser, which shows
        // the choice outlived the first activity.
        val again = main()
        popup(homeTitle(again)).findViewById<View>(R.id.tvPopupMoreKeMu).performClick()
        assertEquals("NK", chooser(again).first.intent.getStringExtra("firstTypeCode"))

        // The popup marks the current subject with a check and pads the other rows with spaces.
        // Clicking row 1 switches back without opening the chooser.
        val list = popup(title).findViewById<LinearLayout>(R.id.llPopupKeMuList)
        assertEquals(listOf("✓ 内科护理-专业实践能力", "    内科护理-基础知识"),
            (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        list.getChildAt(1).performClick()
        assertEquals("内科护理-基础知识", title.text.toString())

        // Switching exam nests two choosers: the first picks top-level row 1, and the second picks
        // that level's first subject.
        popup(title).findViewById<View>(R.id.tvPopupSwitchExam).performClick()
        val (req1, first) = chooser(main)
        rows(first)[1].performClick()
        // The second chooser is launched by the first one, not by main, so its captured intent is
        // taken from the first chooser.
        val (req2, second) = chooser(first)
        rows(second)[0].performClick()
        sure(second)
        // Results are fed innermost first so the first chooser has its answer before it returns to
        // main.
        feed(first, req2, second)
        feed(main, req1, first)
        assertEquals("外科护理-基础知识", title.text.toString())
        assertEquals("WK", pref.defaultFirstTypeCode)
        assertEquals("WK01", pref.defaultTypeCode)
        assertEquals("外科护理-基础知识", homeTitle(main()).text.toString())
    }

    // 规则：没有下级科目的科目代码打开选择页，不崩溃，列表为空
    @Test
    fun chooserWithoutSubCategories() {
        // Any RxJava error that reaches the global handler lands in crash. The test requires no
        // error and an adapter that was never set.
        var crash: Throwable? = null
        lateinit var c: ChooseKeMuActivity
        ioOnThisThread {
            RxJavaPlugins.setErrorHandler { crash = it }
            c = Robolectric.buildActivity(ChooseKeMuActivity::class.java, Intent().putExtra("firstTypeCode", "NK01")).setup().get()
        }
        assertNull(crash)
        assertNull(c.binding.rvChooseKeMu.adapter)
    }

    // 进入更新提示并点击下载，返回下载弹窗
    private fun startDownload(before: () -> Unit): Dialog {
        // Subject NK02 is stored before MainActivity is built, and the update prompt is then
        // expected.
        pref.defaultTypeCode = "NK02"
        main()
        // Waits for a showing dialog that contains the download button.
        waitUntil("更新提示") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvDownload) != null }
        // before runs after the prompt appears but before the download starts, so callers can stop
        // the server or damage the payload.
        before()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDownload).performClick()
        // Clicking download replaces the prompt with the progress dialog, which is returned.
        return ShadowDialog.getLatestDialog()
    }

    private fun bankUpdateTime(): String? {
        // Closes the cached database and clears the singleton's private field by reflection, so
        // the next getDatabase reopens the file from disk and reads the bank the update unpacked.
        DatabaseUtils.getInstance().getDatabase(app).close()
        DatabaseUtils::class.java.getDeclaredField("database").apply { isAccessible = true }.set(DatabaseUtils.getInstance(), null)
        return AppDataBaseDao.getInstance().getLocationAppVersion(DatabaseUtils.getInstance().getDatabase(app)).updateTime
    }

    // 无新题库不提示；有新题库时提示、下载（进度）、解压到 databases、重启，之后使用新题库
    @Test
    fun questionBankUpdate() {
        // No bank is published yet, so no dialog may appear.
        ioOnThisThread { main() }
        assertNull(ShadowDialog.getLatestDialog())

        server.publishBank("2026-12-01", "新增题目")
        pref.defaultTypeCode = "NK02"
        main()
        waitUntil("更新提示") { ShadowDialog.getLatestDialog() != null }
        val update = ShadowDialog.getLatestDialog()
        update.findViewById<View>(R.id.tvDownload).performClick()
        assertFalse(update.isShowing)
        val download = ShadowDialog.getLatestDialog()
        assertEquals("题库更新日期：2026-12-01", download.findViewById<TextView>(R.id.tvUpdateDete).text.toString())
        assertEquals("新增题目", download.findViewById<TextView>(R.id.tvUpdateMsg).text.toString())
        // The download, unzip and restart run until System.exit is called. waitUntil never
        // succeeds on its own, so only the SecurityException from exitBlocked ends it.
        assertThrows(SecurityException::class.java) { exitBlocked { waitUntil("重启") { false } } }
        assertEquals(100, download.findViewById<ProgressBar>(R.id.pbDownload).progress)
        assertEquals("下载完成，执行解压", download.findViewById<TextView>(R.id.tvDownloadNum).text.toString())
        // After the update, WelcomeActivity is launched, the saved subject code is cleared, and
        // the reopened database reports the published update time.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("", pref.defaultTypeCode)
        assertEquals("2026-12-01", bankUpdateTime())
    }

    // 规则：下载失败（网络中断）或压缩包损坏时关闭下载弹窗，继续使用原题库
    @Test
    fun questionBankUpdateFails() {
        server.publishBank("2026-12-01", "新增题目")
        var download = startDownload { server.stop() }
        waitUntil("下载失败") { !download.isShowing }
        assertEquals("题库更新失败", ShadowToast.getTextOfLatestToast())

        // A fresh stub server on the port from server_base_url replaces the stopped one.
        server = StubServer.start(Uri.parse(app.getString(R.string.server_base_url)).port)
        server.publishBank("2026-12-01", "新增题目")
        // Cuts the private bank bytes to half their length by reflection, so the download
        // completes but unpacking fails.
        val bank = StubServer::class.java.getDeclaredField("bank").apply { isAccessible = true }
        bank.set(server, (bank.get(server) as ByteArray).let { it.copyOf(it.size / 2) })
        download = startDownload {}
        // exitBlocked turns any System.exit on this path into a thrown SecurityException, which
        // fails the test instead of stopping the JVM.
        exitBlocked { waitUntil("解压失败") { !download.isShowing } }
        assertEquals("题库更新失败", ShadowToast.getTextOfLatestToast())
    }
}
