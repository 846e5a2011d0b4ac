package com.teldedor.zhuguanhushi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 全局做题记录
 */
@Entity
public class PBRecords {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long userId;
    private long questionId;
    private int qsType;
    private String userAnswer = "";
    private String itemCode = "";
    private String typeCode = "";
    private String rawAddTime = "";
    private int studyType;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public int getQsType() { return qsType; }
    public void setQsType(int qsType) { this.qsType = qsType; }
    public String getUserAnswer() { return userAnswer; }
    public void setUserAnswer(String userAnswer) { this.userAnswer = userAnswer; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getTypeCode() { return typeCode; }
    public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
    public String getRawAddTime() { return rawAddTime; }
    public void setRawAddTime(String rawAddTime) { this.rawAddTime = rawAddTime; }
    public int getStudyType() { return studyType; }
    public void setStudyType(int studyType) { this.studyType = studyType; }
}
