package com.teldedor.zhuguanhushi.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.teldedor.zhuguanhushi.database.business.room.entity.PBRecords;

import io.reactivex.rxjava3.core.Completable;

/**
 * 全局做题记录
 */
@Dao
public interface PBRecordsDao {
    @Insert
    Completable generateGlobalQuestionRecord(PBRecords r);
}
