/*
 * Observes an update Completable only to log the result: a fixed line on success, or a fixed label
 * plus the error message on failure.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.teldedor.zhuguanhushi.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class ListNumUpdateObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable?) {}
    override fun onComplete() {
        LogUtils.logInfo("列表做题错题数表更新成功")
    }

    override fun onError(e: Throwable?) {
        // A null error, or one without a message, leaves no log entry and is not rethrown.
        if (e != null) {
            val message = e.message
            if (message != null) {
                LogUtils.logInfo("列表做题错题数表更新失败： $message")
            }
        }
    }
}
