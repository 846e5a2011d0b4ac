package com.teldedor.zhuguanhushi.database.business.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.teldedor.zhuguanhushi.database.business.room.dao.CollectionDao;
import com.teldedor.zhuguanhushi.database.business.room.dao.ListNumDao;
import com.teldedor.zhuguanhushi.database.business.room.dao.MKQuestionDao;
import com.teldedor.zhuguanhushi.database.business.room.dao.NotesDao;
import com.teldedor.zhuguanhushi.database.business.room.dao.PBRecordsDao;
import com.teldedor.zhuguanhushi.database.business.room.dao.RecordsDao;
import com.teldedor.zhuguanhushi.database.business.room.entity.Collection;
import com.teldedor.zhuguanhushi.database.business.room.entity.ListNum;
import com.teldedor.zhuguanhushi.database.business.room.entity.MKQuestion;
import com.teldedor.zhuguanhushi.database.business.room.entity.Notes;
import com.teldedor.zhuguanhushi.database.business.room.entity.PBRecords;
import com.teldedor.zhuguanhushi.database.business.room.entity.Records;

/**
 * 业务数据库（business.db）：练习记录、做题记录、章节统计、收藏、笔记
 */
@Database(entities = {Collection.class, Notes.class, Records.class, PBRecords.class, ListNum.class, MKQuestion.class},
        version = 1, exportSchema = false)
public abstract class BusinessDatabase extends RoomDatabase {
    private static volatile BusinessDatabase instance;

    public static BusinessDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (BusinessDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), BusinessDatabase.class, "business.db").build();
                }
            }
        }
        return instance;
    }

    public abstract MKQuestionDao getMKQuestionDao();

    public abstract RecordsDao getRecordsDao();

    public abstract ListNumDao getListNumDao();

    public abstract CollectionDao getCollectionDao();

    public abstract NotesDao getNotesDao();

    public abstract PBRecordsDao getPbRecordsDao();
}
