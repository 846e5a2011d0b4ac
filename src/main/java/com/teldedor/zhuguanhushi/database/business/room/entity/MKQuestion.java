package com.teldedor.zhuguanhushi.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 练习记录（submit：0 未完成，1 已交卷；allJson/errorJson 为全部/错题答题记录的 JSON）
 */
@Entity
public class MKQuestion {
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String itemCode = "";
    private String itemName = "";
    private int mkType;
    private long userId;
    private int totalNum;
    private String typeCode = "";
    private int submit;
    private int all;
    private String allJson = "";
    private String errorJson = "";
    private String questionIds = "";
    private String errorQuestionIds = "";
    private String addTime = "";
    private int idx;
    private int rightNum;
    private int alreadyNum;
    private int yTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public int getMkType() { return mkType; }
    public void setMkType(int mkType) { this.mkType = mkType; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getTotalNum() { return totalNum; }
    public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
    public String getTypeCode() { return typeCode; }
    public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
    public int getSubmit() { return submit; }
    public void setSubmit(int submit) { this.submit = submit; }
    public int getAll() { return all; }
    public void setAll(int all) { this.all = all; }
    public String getAllJson() { return allJson; }
    public void setAllJson(String allJson) { this.allJson = allJson; }
    public String getErrorJson() { return errorJson; }
    public void setErrorJson(String errorJson) { this.errorJson = errorJson; }
    public String getQuestionIds() { return questionIds; }
    public void setQuestionIds(String questionIds) { this.questionIds = questionIds; }
    public String getErrorQuestionIds() { return errorQuestionIds; }
    public void setErrorQuestionIds(String errorQuestionIds) { this.errorQuestionIds = errorQuestionIds; }
    public String getAddTime() { return addTime; }
    public void setAddTime(String addTime) { this.addTime = addTime; }
    public int getIdx() { return idx; }
    public void setIdx(int idx) { this.idx = idx; }
    public int getRightNum() { return rightNum; }
    public void setRightNum(int rightNum) { this.rightNum = rightNum; }
    public int getAlreadyNum() { return alreadyNum; }
    public void setAlreadyNum(int alreadyNum) { this.alreadyNum = alreadyNum; }
    public int getYTime() { return yTime; }
    public void setYTime(int yTime) { this.yTime = yTime; }
}
