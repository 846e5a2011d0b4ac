/*
 * Returns the CHANNEL meta-data string from the app's manifest, falling back to "official" when
 * the bundle, the key or the package lookup is missing.
 */
package com.teldedor.zhuguanhushi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 渠道号：读取清单中application的meta-data "CHANNEL"，没有则为"official"
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A non-string value stored under CHANNEL reads as null here and also falls back.
            if (metaData != null && metaData.getString("CHANNEL") != null) {
                return metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "official";
    }
}
