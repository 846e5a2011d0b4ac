/*
 * Writes info-level log lines under the app's fixed "zzghs" tag.
 */
package com.teldedor.zhuguanhushi.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void logInfo(String msg) {
        Log.i("zzghs", msg);
    }
}
