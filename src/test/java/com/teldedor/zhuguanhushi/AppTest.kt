/*
 * Base class for the Robolectric tests. Each test gets a fresh StubServer on the port from
 * server_base_url. After each test the server is stopped and the database singleton fields are
 * nulled, so no database reference carries into the next test. The helpers drive the main looper
 * so the test thread observes work that finishes on background threads.
 */
package com.teldedor.zhuguanhushi

import android.app.Application
import android.net.Uri
import android.os.Looper
import backend.StubServer
import com.teldedor.zhuguanhushi.database.business.room.BusinessDatabase
import com.teldedor.zhuguanhushi.database.question.DatabaseUtils
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * 测试公共部分：每个测试在本机回环口启动后端替身，清掉上一个测试留下的数据库单例，
 * 并等待后台线程（Rx io、下载）的结果回到主线程
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var server: StubServer

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StubServer.start(Uri.parse(app.getString(R.string.server_base_url)).port)
    }

    @After
    fun stopServer() {
        server.stop()
        // Private fields are cleared by reflection: DatabaseUtils' field on its instance, and
        // BusinessDatabase's static field, set with a null receiver.
        DatabaseUtils::class.java.getDeclaredField("database").apply { isAccessible = true }.set(DatabaseUtils.getInstance(), null)
        BusinessDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    // 后台 io 任务在当前线程直接执行，之后处理完主线程消息
    fun ioOnThisThread(block: () -> Unit) {
        // Swapping the io scheduler for trampoline runs io work synchronously inside block. reset
        // restores every Rx hook even if block throws.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            block()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            RxJavaPlugins.reset()
        }
    }

    // 反复处理主线程消息，直到条件成立（最多 10 秒）
    fun waitUntil(what: String, condition: () -> Boolean) {
        // The condition is checked after each idle, so one that already holds returns without
        // sleeping. Otherwise it polls every 20 ms and, after 10 s, fails with what was being
        // awaited.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("等待超时：$what")
            Thread.sleep(20)
        }
    }
}
