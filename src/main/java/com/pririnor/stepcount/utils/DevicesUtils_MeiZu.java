/*
 * Opens the maker's app-permission screen for this app, only on devices whose manufacturer
 * matches, case ignored. Unlike the other openers it goes by action and default category rather
 * than a fixed component, and it sends the package name under packageName; any failure is only
 * printed.
 */
package com.pririnor.stepcount.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DevicesUtils_MeiZu {

    /**
     * 判断是否为魅族
     */
    public static boolean isMeizuDevice() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 魅族手机管家的应用权限页
     */
    public static void openMeiZuAutoSetting(Context context) {
        if (!isMeizuDevice()) return;
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
