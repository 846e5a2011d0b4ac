/*
 * Observes a history-update Completable only to log the result: a fixed success line, or the
 * failure message after a fixed label.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.teldedor.zhuguanhushi.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class PractiseHistoryUpdateObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable?) {}

    override fun onComplete() {
        LogUtils.logInfo("练题历史记录更新成功")
    }

    override fun onError(e: Throwable?) {
        // A null error, or one without a message, produces no log entry.
        if (e != null) {
            val message = e.message
            if (message != null) {
                LogUtils.logInfo("更新练题历史记录： $message")
            }
        }
    }
}
