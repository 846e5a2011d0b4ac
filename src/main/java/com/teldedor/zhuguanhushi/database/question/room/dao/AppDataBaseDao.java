package com.teldedor.zhuguanhushi.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldedor.zhuguanhushi.database.question.room.entity.AppVersionBean;

/**
 * 题库版本查询
 */
public class AppDataBaseDao {

    private static final AppDataBaseDao INSTANCE = new AppDataBaseDao();

    public static AppDataBaseDao getInstance() {
        return INSTANCE;
    }

    // 本地题库更新时间（无记录时为空串）
    public AppVersionBean getLocationAppVersion(SQLiteDatabase db) {
        AppVersionBean bean = new AppVersionBean();
        try (Cursor c = db.rawQuery("SELECT update_time FROM app_version LIMIT 1", null)) {
            if (c.moveToFirst()) {
                bean.setUpdateTime(c.getString(0));
            }
        }
        return bean;
    }
}
