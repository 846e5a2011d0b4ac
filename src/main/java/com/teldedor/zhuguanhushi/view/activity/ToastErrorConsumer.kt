/*
 * An error consumer that shows the throwable's message as a toast and shows nothing when the
 * message is null.
 */
package com.teldedor.zhuguanhushi.view.activity

import com.teldedor.zhuguanhushi.utils.toast

import io.reactivex.rxjava3.functions.Consumer

internal object ToastErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            toast(message)
        }
    }

}
