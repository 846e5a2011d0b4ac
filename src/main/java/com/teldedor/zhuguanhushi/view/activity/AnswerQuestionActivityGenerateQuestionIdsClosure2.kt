package com.teldedor.zhuguanhushi.view.activity

import io.reactivex.rxjava3.functions.Consumer

internal object AnswerQuestionActivityGenerateQuestionIdsClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
