package com.teldedor.zhuguanhushi.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldedor.zhuguanhushi.entity.KeMuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目查询
 */
public class KeMuDataBaseDao {

    private static final KeMuDataBaseDao INSTANCE = new KeMuDataBaseDao();

    public static KeMuDataBaseDao getInstance() {
        return INSTANCE;
    }

    // 一级科目
    public List<KeMuBean> queryKeMuFirstCategory(SQLiteDatabase db) {
        return queryKeMuSecondCategory(db, "");
    }

    // 某科目下的二级科目
    public List<KeMuBean> queryKeMuSecondCategory(SQLiteDatabase db, String parentTypeCode) {
        List<KeMuBean> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT type_code, type_desc, parent_code FROM ke_mu WHERE parent_code = ? ORDER BY type_code", new String[]{parentTypeCode})) {
            while (c.moveToNext()) {
                KeMuBean bean = new KeMuBean();
                bean.setTypeCode(c.getString(0));
                bean.setTypeDesc(c.getString(1));
                bean.setParentCode(c.getString(2));
                list.add(bean);
            }
        }
        return list;
    }
}
