/*
 * Observes the insert of a global answer record. It logs on success, ignores the disposable and
 * does nothing on error, so a failure leaves no trace.
 */
package com.teldedor.zhuguanhushi.view.fragment

import com.teldedor.zhuguanhushi.utils.LogUtils
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class GlobalRecordAddObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        LogUtils.logInfo("全局做题记录添加成功")
    }

    override fun onError(e: Throwable) {}
}
