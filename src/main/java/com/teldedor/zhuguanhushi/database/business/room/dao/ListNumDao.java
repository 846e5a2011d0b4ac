package com.teldedor.zhuguanhushi.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.teldedor.zhuguanhushi.database.business.room.entity.ListNum;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * 章节统计
 */
@Dao
public interface ListNumDao {
    /** 没有时 onError(EmptyResultSetException) */
    @Query("SELECT * FROM ListNum WHERE typeCode = :typeCode AND studyType = :studyType AND userId = :userId ORDER BY id DESC LIMIT 1")
    Single<ListNum> getListNumByChapterCode(String typeCode, int studyType, String userId);

    /** 返回新记录的 id */
    @Insert
    Single<Long> addListNum(ListNum n);

    @Update
    Completable updateListNum(ListNum n);

    /** 重做章节：已做题数清零 */
    @Query("UPDATE ListNum SET readyNum = 0 WHERE typeCode = :typeCode AND studyType = :studyType AND userId = :userId")
    Completable updateReadyCountByDeleteQuestion(String typeCode, int studyType, String userId);

    /** 收藏数减一（不小于 0） */
    @Query("UPDATE ListNum SET collectNum = collectNum - 1 WHERE typeCode = :typeCode AND studyType = :studyType AND userId = :userId AND collectNum > 0")
    Completable updateCollectionCountByDeleteQuestionParent(String typeCode, int studyType, String userId);

    /** 收藏数加一 */
    @Query("UPDATE ListNum SET collectNum = collectNum + 1 WHERE typeCode = :typeCode AND studyType = :studyType AND userId = :userId")
    Completable updateCollectionCountByAddQuestionParent(String typeCode, int studyType, String userId);
}
