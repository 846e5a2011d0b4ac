package com.teldedor.zhuguanhushi.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.teldedor.zhuguanhushi.database.business.room.entity.MKQuestion;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * 练习记录
 */
@Dao
public interface MKQuestionDao {
    /** 某章节未完成（submit = 0）的练习记录，新的在前 */
    @Query("SELECT * FROM MKQuestion WHERE mkType = :mkType AND itemCode = :itemCode AND userId = :userId AND submit = 0 ORDER BY id DESC")
    Single<List<MKQuestion>> getUncompletedPractiseHistoryList(int mkType, String itemCode, String userId);

    /** 最新一条未完成的练习记录，没有时 onError(EmptyResultSetException) */
    @Query("SELECT * FROM MKQuestion WHERE mkType = :mkType AND itemCode = :itemCode AND userId = :userId AND submit = 0 ORDER BY id DESC LIMIT 1")
    Single<MKQuestion> getUncompletedPractiseHistory(int mkType, String itemCode, String userId);

    @Query("SELECT * FROM MKQuestion WHERE id = :id")
    Single<MKQuestion> getMkQuestionPractiseHistory(int id);

    /** 最新一条练习记录（不论是否交卷），注意参数顺序：userId 在 itemCode 前 */
    @Query("SELECT * FROM MKQuestion WHERE mkType = :mkType AND userId = :userId AND itemCode = :itemCode ORDER BY id DESC LIMIT 1")
    Single<MKQuestion> getPractiseHistory(int mkType, String userId, String itemCode);

    /** 返回新记录的 id */
    @Insert
    Single<Long> addPractiseHistory(MKQuestion q);

    @Update
    Completable updatePractiseHistory(MKQuestion q);

    @Delete
    Completable removeMKQuestion(MKQuestion q);
}
