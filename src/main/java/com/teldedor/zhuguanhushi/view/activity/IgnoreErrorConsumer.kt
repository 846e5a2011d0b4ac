/*
 * An error consumer that swallows every throwable and does nothing with it.
 */
package com.teldedor.zhuguanhushi.view.activity

import io.reactivex.rxjava3.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
