package com.teldedor.zhuguanhushi.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.teldedor.zhuguanhushi.database.business.room.entity.Collection;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * 收藏
 */
@Dao
public interface CollectionDao {
    /** 没有收藏时 onError(EmptyResultSetException) */
    @Query("SELECT * FROM Collection WHERE questionId = :questionId AND userId = :userId ORDER BY id DESC LIMIT 1")
    Single<Collection> getCollection(String questionId, String userId);

    @Insert
    Completable addCollection(Collection c);

    /** 按题目和用户删除：刚收藏的对象没有 id（addCollection 不返回 id） */
    default Completable removeCollection(Collection c) {
        return removeCollection(c.getQuestionId(), c.getUserId());
    }

    @Query("DELETE FROM Collection WHERE questionId = :questionId AND userId = :userId")
    Completable removeCollection(long questionId, long userId);

    /** 收藏列表，新的在前 */
    @Query("SELECT * FROM Collection WHERE userId = :userId ORDER BY id DESC")
    Single<List<Collection>> getCollectionList(String userId);

    @Delete
    Completable removeCollections(List<Collection> list);
}
