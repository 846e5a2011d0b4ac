package com.teldedor.zhuguanhushi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 题目笔记
 */
@Entity
public class Notes {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long userId;
    private long questionId;
    private String itemCode = "";
    private String note = "";
    private String rawAddTime = "";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getRawAddTime() { return rawAddTime; }
    public void setRawAddTime(String rawAddTime) { this.rawAddTime = rawAddTime; }
}
