package com.teldedor.zhuguanhushi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 收藏记录
 */
@Entity
public class Collection {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long questionId;
    private long userId;
    private String itemCode = "";
    private int qsType;
    private String rawAddTime = "";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public int getQsType() { return qsType; }
    public void setQsType(int qsType) { this.qsType = qsType; }
    public String getRawAddTime() { return rawAddTime; }
    public void setRawAddTime(String rawAddTime) { this.rawAddTime = rawAddTime; }
}
