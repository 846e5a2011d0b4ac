package com.teldedor.zhuguanhushi.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldedor.zhuguanhushi.database.question.room.entity.Question;

import io.reactivex.rxjava3.core.Observable;

/**
 * 试题查询
 */
public class QuestionDatabaseDao {

    private static final QuestionDatabaseDao INSTANCE = new QuestionDatabaseDao();

    public static QuestionDatabaseDao getInstance() {
        return INSTANCE;
    }

    // 按题号查询试题（同步）
    public Question queryQuestion(SQLiteDatabase db, int questionId) {
        Question question = new Question();
        try (Cursor c = db.rawQuery("SELECT id, question, answer, resolve, answer_json, question_type FROM question WHERE id = ?",
                new String[]{String.valueOf(questionId)})) {
            if (c.moveToFirst()) {
                question.setId(c.getInt(0));
                question.setQuestion(c.getString(1));
                question.setAnswer(c.getString(2));
                question.setResolve(c.getString(3));
                question.setAnswerJson(c.getString(4));
                question.setQuestionType(c.getInt(5));
            }
        }
        return question;
    }

    // 按题号查询试题（Rx）
    public Observable<Question> queryQuestionById(SQLiteDatabase db, int questionId) {
        return Observable.fromCallable(() -> queryQuestion(db, questionId));
    }
}
