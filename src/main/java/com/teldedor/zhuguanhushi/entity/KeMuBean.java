/*
 * Mutable Serializable bean holding a type code, its description and a parent code, with identity
 * defined only by typeCode.
 */
package com.teldedor.zhuguanhushi.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 考试科目（ke_mu 表），一级科目 parentCode 为空
 */
public class KeMuBean implements Serializable {

    private String typeCode;
    private String typeDesc;
    private String parentCode;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    // 以 typeCode 判断同一科目（列表 remove/contains 使用）
    @Override
    public boolean equals(Object o) {
        // Other fields are ignored, so beans differing only in typeDesc or parentCode are equal;
        // two beans with null typeCode are also equal. Subclass instances pass the instanceof
        // test.
        return o instanceof KeMuBean && Objects.equals(typeCode, ((KeMuBean) o).typeCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(typeCode);
    }
}
