package com.teldedor.zhuguanhushi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 章节统计：已做、错题、收藏、笔记数量
 */
@Entity
public class ListNum {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long userId;
    private String typeCode = "";
    private int studyType;
    private int readyNum;
    private int errorNum;
    private int pbErrorNum;
    private int collectNum;
    private int noteNum;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getTypeCode() { return typeCode; }
    public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
    public int getStudyType() { return studyType; }
    public void setStudyType(int studyType) { this.studyType = studyType; }
    public int getReadyNum() { return readyNum; }
    public void setReadyNum(int readyNum) { this.readyNum = readyNum; }
    public int getErrorNum() { return errorNum; }
    public void setErrorNum(int errorNum) { this.errorNum = errorNum; }
    public int getPbErrorNum() { return pbErrorNum; }
    public void setPbErrorNum(int pbErrorNum) { this.pbErrorNum = pbErrorNum; }
    public int getCollectNum() { return collectNum; }
    public void setCollectNum(int collectNum) { this.collectNum = collectNum; }
    public int getNoteNum() { return noteNum; }
    public void setNoteNum(int noteNum) { this.noteNum = noteNum; }
}
