/*
 * Fetches colors and drawables by resource id through the application-wide context, using
 * ContextCompat so the calls work across API levels.
 */
package com.teldedor.zhuguanhushi.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.teldedor.zhuguanhushi.QuestionApplication;

/**
 * 资源读取
 */
public class ResourceUtils {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(QuestionApplication.globalContext, colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(QuestionApplication.globalContext, drawableId);
    }
}
