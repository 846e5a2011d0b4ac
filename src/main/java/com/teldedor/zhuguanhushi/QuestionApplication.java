package com.teldedor.zhuguanhushi;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局Context
 */
public class QuestionApplication extends Application {

    public static Context globalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        globalContext = this;
    }
}
