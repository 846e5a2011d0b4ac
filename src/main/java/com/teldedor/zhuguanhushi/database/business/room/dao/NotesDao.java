package com.teldedor.zhuguanhushi.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.teldedor.zhuguanhushi.database.business.room.entity.Notes;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * 笔记
 */
@Dao
public interface NotesDao {
    /** 某题最新的笔记，没有时 onError(EmptyResultSetException) */
    @Query("SELECT * FROM Notes WHERE questionId = :questionId AND userId = :userId ORDER BY id DESC LIMIT 1")
    Single<Notes> getNotes(String questionId, String userId);

    /** 笔记列表，新的在前 */
    @Query("SELECT * FROM Notes WHERE userId = :userId ORDER BY id DESC")
    Single<List<Notes>> getNotesList(String userId);

    @Delete
    Completable removeNotes(List<Notes> list);

    /** 返回新记录的 id */
    @Insert
    Single<Long> addNotes(Notes n);

    @Update
    Completable updateNotes(Notes n);

    @Query("SELECT * FROM Notes WHERE id = :id")
    Single<Notes> getNotesById(long id);
}
