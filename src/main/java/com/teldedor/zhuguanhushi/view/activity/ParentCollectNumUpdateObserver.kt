/*
 * A Completable observer that logs a fixed marker line on completion and ignores both the
 * subscription handle and any error.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.teldedor.zhuguanhushi.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

internal class ParentCollectNumUpdateObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable?) {}
    override fun onComplete() {
        LogUtils.logInfo("itemCode======================")
    }

    /**
     * Errors are swallowed with no log.
     */
    override fun onError(e: Throwable?) {}
}
