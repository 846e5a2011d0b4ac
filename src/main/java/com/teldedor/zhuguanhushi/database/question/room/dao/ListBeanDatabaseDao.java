package com.teldedor.zhuguanhushi.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teldedor.zhuguanhushi.database.question.room.entity.ListBean;
import com.teldedor.zhuguanhushi.database.question.room.entity.ListQuestionRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * 章节及章节试题查询
 */
public class ListBeanDatabaseDao {

    private static final ListBeanDatabaseDao INSTANCE = new ListBeanDatabaseDao();

    private static final String LIST_COLUMNS = "SELECT code, title, parent_id, type_code, flag, subject_num FROM list WHERE ";

    private static final String RELATION_COLUMNS = "SELECT list_code, question_id, type_code FROM list_question_relation WHERE ";

    public static ListBeanDatabaseDao getInstance() {
        return INSTANCE;
    }

    // 下级章节，typeId 不为空时只取该科目的章节
    public Observable<List<ListBean>> getChapterList(SQLiteDatabase db, String parentCode, String typeId) {
        return Observable.fromCallable(() -> TextUtils.isEmpty(typeId)
                ? queryList(db, "parent_id = ? ORDER BY code", parentCode)
                : queryList(db, "parent_id = ? AND type_code = ? ORDER BY code", parentCode, typeId));
    }

    // 按章节编码查询
    public Observable<List<ListBean>> getChapterListByCode(SQLiteDatabase db, String code) {
        return Observable.fromCallable(() -> queryList(db, "code = ?", code));
    }

    // 每日一练：科目（或其二级科目）下按题号排序的前 10 题
    public Observable<List<ListQuestionRelation>> getEverydayQuestionList(SQLiteDatabase db, String code) {
        return Observable.fromCallable(() -> queryRelations(db,
                "type_code = ?1 OR type_code IN (SELECT type_code FROM ke_mu WHERE parent_code = ?1) ORDER BY question_id LIMIT 10", code));
    }

    // 章节中未做过的试题，answeredQuestionIds 为逗号分隔的已做题号
    public List<ListQuestionRelation> queryQuestionRelationList(SQLiteDatabase db, String code, String answeredQuestionIds) {
        List<String> answered = Arrays.asList(answeredQuestionIds.split(","));
        List<ListQuestionRelation> list = new ArrayList<>();
        for (ListQuestionRelation relation : queryRelations(db, "list_code = ? ORDER BY question_id", code)) {
            if (!answered.contains(String.valueOf(relation.getQuestionId()))) {
                list.add(relation);
            }
        }
        return list;
    }

    private List<ListBean> queryList(SQLiteDatabase db, String where, String... args) {
        List<ListBean> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(LIST_COLUMNS + where, args)) {
            while (c.moveToNext()) {
                list.add(new ListBean(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5)));
            }
        }
        return list;
    }

    private List<ListQuestionRelation> queryRelations(SQLiteDatabase db, String where, String... args) {
        List<ListQuestionRelation> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(RELATION_COLUMNS + where, args)) {
            while (c.moveToNext()) {
                list.add(new ListQuestionRelation(c.getString(0), c.getInt(1), c.getString(2)));
            }
        }
        return list;
    }
}
