/*
 * Observes a delete Completable; success is only logged, while a failure's message is shown to the
 * user as a toast.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.teldedor.zhuguanhushi.utils.LogUtils
import com.teldedor.zhuguanhushi.utils.toast

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class MkQuestionDeleteObserver : CompletableObserver {
    /**
     * The disposable is discarded, so the observer offers no way to cancel the delete.
     */
    override fun onSubscribe(d: Disposable?) {
    }

    override fun onComplete() {
        LogUtils.logInfo("练题报告删除成功")
    }

    override fun onError(e: Throwable?) {
        // A failure whose message is null shows no toast, so the user sees nothing.
        if (e != null) {
            val message = e.message
            if (message != null) {
                toast(message)
            }
        }
    }
}
