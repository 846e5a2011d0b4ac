package com.teldedor.zhuguanhushi.view.helper

/**
 * 模式设置回调：确认 = 日间模式，取消 = 夜间模式
 */
abstract class ACommonConfirmMode {

    /** 日间模式 */
    open fun onConfirm() {}

    /** 夜间模式 */
    open fun onCancel() {}
}
