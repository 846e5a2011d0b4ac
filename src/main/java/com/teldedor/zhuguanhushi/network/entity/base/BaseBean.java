/*
 * Generic envelope for every API response: a status code, a message, a success flag and a typed
 * payload, exposed through getters only.
 */
package com.teldedor.zhuguanhushi.network.entity.base;

/**
 * 接口统一返回结构
 */
public class BaseBean<T> {

    private int code;
    private String msg;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
