/*
 * Singleton wrapper over the "zzghs" SharedPreferences file, with typed getters and setters for
 * the current subject, membership, login state, answer-progress flags and the daily-practice
 * cache. Every accessor reopens the file through the application context, and string reads default
 * to "" unless noted. Writes go through apply, so they are queued rather than flushed before the
 * setter returns.
 */
package com.teldedor.zhuguanhushi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teldedor.zhuguanhushi.QuestionApplication;

/**
 * SharedPreferences 封装
 */
public class PreferenceUtils {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the sole instance.
     */
    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    private PreferenceUtils() {
    }

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Reopened on every call instead of cached; Android returns the same instance for a file name,
     * so reads see earlier apply writes at once.
     */
    private SharedPreferences sp() {
        return QuestionApplication.globalContext.getSharedPreferences("zzghs", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // The empty-string default means absent keys read as "", never null.
        return sp().getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates memory immediately and writes to disk in the background, so there is no
        // success result to check.
        sp().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    // 当前科目
    public String getDefaultTypeCode() { return getString("defaultTypeCode"); }
    public void setDefaultTypeCode(String value) { putString("defaultTypeCode", value); }
    public String getDefaultTypeName() { return getString("defaultTypeName"); }
    public void setDefaultTypeName(String value) { putString("defaultTypeName", value); }
    public String getDefaultFirstTypeCode() { return getString("defaultFirstTypeCode"); }
    public void setDefaultFirstTypeCode(String value) { putString("defaultFirstTypeCode", value); }
    public String getCacheKeMuCode() { return getString("cacheKeMuCode"); }
    public void setCacheKeMuCode(String value) { putString("cacheKeMuCode", value); }
    public String getTypeId() { return getString("typeId"); }
    public void setTypeId(String value) { putString("typeId", value); }

    // 会员
    public boolean isVip() { return sp().getBoolean("vip", false); }
    public void setVip(boolean value) { putBoolean("vip", value); }
    public String getVipDueDateStr() { return getString("vipDueDateStr"); }
    public void setVipDueDateStr(String value) { putString("vipDueDateStr", value); }
    public String getVipId() { return getString("vipId"); }
    public void setVipId(String value) { putString("vipId", value); }

    // 用户：登录用户id优先，否则游客id
    public String getUserId() {
        // Prefers the logged-in id; an empty or unset login id falls back to the visitor id, which
        // is itself "" when never stored.
        String loginUserId = getLoginUserId();
        return TextUtils.isEmpty(loginUserId) ? getVisitorUserId() : loginUserId;
    }
    public String getLoginUserId() { return getString("loginUserId"); }
    public void setLoginUserId(String value) { putString("loginUserId", value); }
    public String getVisitorUserId() { return getString("visitorUserId"); }
    public void setVisitorUserId(String value) { putString("visitorUserId", value); }
    public boolean isVisitorLogin() { return sp().getBoolean("visitorLogin", false); }
    public void setVisitorLogin(boolean value) { putBoolean("visitorLogin", value); }
    public boolean isLogin() { return sp().getBoolean("login", false); }
    /**
     * Returns the same value as isLogin, under a getter-style name.
     */
    public boolean getLogin() { return isLogin(); }
    public void setLogin(boolean value) { putBoolean("login", value); }
    public String getLoginToken() { return getString("loginToken"); }
    public void setLoginToken(String value) { putString("loginToken", value); }
    public String getUserName() { return getString("userName"); }
    public void setUserName(String value) { putString("userName", value); }
    /**
     * Defaults to true, so a fresh install reports a first login until this is set to false.
     */
    public boolean getFirstLogin() { return sp().getBoolean("firstLogin", true); }
    public void setFirstLogin(boolean value) { putBoolean("firstLogin", value); }
    public String getLoginFlow() { return getString("loginFlow"); }
    public void setLoginFlow(String value) { putString("loginFlow", value); }
    public boolean isFirstStartApp() { return sp().getBoolean("firstStartApp", true); }
    public void setFirstStartApp(boolean value) { putBoolean("firstStartApp", value); }

    // 答题状态："0"/"1"
    public String getChapterTime() { return sp().getString("chapterTime", "0"); }
    public void setChapterTime(String value) { putString("chapterTime", value); }
    /**
     * execTime, like chapterTime above, defaults to "0" rather than "" when never written.
     */
    public String getExecTime() { return sp().getString("execTime", "0"); }
    public void setExecTime(String value) { putString("execTime", value); }

    // 每日一练缓存
    public String getDailyTime() { return getString("dailyTime"); }
    public void setDailyTime(String value) { putString("dailyTime", value); }
    /**
     * Unlike the other string getters, this returns null rather than "" when nothing is stored, so
     * callers can tell an absent cache from an empty one.
     */
    public String getRelationlist() { return sp().getString("relationlist", null); }
    public void setRelationlist(String value) { putString("relationlist", value); }
}
