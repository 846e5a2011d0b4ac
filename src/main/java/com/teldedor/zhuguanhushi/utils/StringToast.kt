package com.teldedor.zhuguanhushi.utils

/** 字符串直接提示：msg.toast() */
fun String?.toast() = toast(this)
