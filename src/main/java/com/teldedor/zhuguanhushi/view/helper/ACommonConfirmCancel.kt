package com.teldedor.zhuguanhushi.view.helper

/**
 * 通用 确认/取消 回调
 */
abstract class ACommonConfirmCancel {

    /** 确认 */
    open fun onConfirm() {}

    /** 取消 */
    open fun onCancel() {}
}
