package com.teldedor.zhuguanhushi.database.question.room.entity

/** 题库版本（app_version 表） */
class AppVersionBean(var updateTime: String = "")
