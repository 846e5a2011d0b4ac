package com.teldedor.zhuguanhushi.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.teldedor.zhuguanhushi.database.business.room.entity.Records;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * 章节做题记录
 */
@Dao
public interface RecordsDao {
    /** 某章节的做题记录 */
    @Query("SELECT * FROM Records WHERE userId = :userId AND studyType = :studyType AND itemCode = :itemCode")
    Single<List<Records>> getQuestionListByItemCode(String userId, int studyType, String itemCode);

    @Delete
    Completable removeRecord(Records r);

    @Insert
    Completable generateQuestionRecord(Records r);

    /** 错题记录（isRight = 0），新的在前 */
    @Query("SELECT * FROM Records WHERE userId = :userId AND isRight = 0 ORDER BY id DESC")
    Single<List<Records>> getErrorRecordList(String userId);

    @Delete
    Completable removeRecords(List<Records> list);
}
