/*
 * Turns a request failure into a ResponseException carrying a Chinese message for the user.
 * handleException checks the throwable's type in turn: HTTP errors include their status code,
 * while JSON parse and I/O errors get fixed texts, and anything else is reported as unknown.
 */
package com.teldedor.zhuguanhushi.network.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 请求异常转换为提示信息
 */
public class HandleHttpException {

    public static class ResponseException extends Exception {
        public final String msg;

        public ResponseException(String msg) {
            super(msg);
            this.msg = msg;
        }
    }

    public static ResponseException handleException(Throwable e) {
        // Example: a 500 response becomes "服务器异常（500）".
        if (e instanceof HttpException) {
            return new ResponseException("服务器异常（" + ((HttpException) e).code() + "）");
        }
        if (e instanceof JsonParseException) {
            return new ResponseException("数据解析失败");
        }
        if (e instanceof IOException) {
            return new ResponseException("网络连接失败，请检查网络");
        }
        return new ResponseException("未知错误");
    }
}
