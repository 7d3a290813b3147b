/*
 * Opens the maker's startup-app list by explicit component, only when Build.MANUFACTURER matches
 * with case ignored, so other phones are left alone. NEW_TASK allows a non-Activity context, and
 * the exception from a missing screen is printed and swallowed, so the call returns normally.
 */
package com.pririnor.stepcount.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DevicesUtils_Oppo {

    /**
     * 判断是否为OPPO
     */
    public static boolean isOppoDevice() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * OPPO自启动管理
     */
    public static void openAutoOPPOSetting(Context context) {
        if (!isOppoDevice()) return;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
