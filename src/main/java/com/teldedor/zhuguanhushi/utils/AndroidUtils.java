/*
 * Device helpers that work through the application-wide context: a persisted per-install UUID,
 * dp-to-pixel conversion and a view's tag as text.
 */
package com.teldedor.zhuguanhushi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.teldedor.zhuguanhushi.QuestionApplication;

import java.util.UUID;

/**
 * 设备相关工具
 */
public class AndroidUtils {

    /**
     * 设备唯一id：首次生成随机UUID并保存
     */
    public static String getUUID() {
        // Uses the same "zzghs" preferences file as PreferenceUtils, so the id survives restarts,
        // but clearing app data produces a new one.
        SharedPreferences sp = QuestionApplication.globalContext.getSharedPreferences("zzghs", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * QuestionApplication.globalContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 控件的tag字符串，无tag时为null
     */
    public static String getViewStringTag(View view) {
        Object tag = view.getTag();
        return tag == null ? null : tag.toString();
    }
}
