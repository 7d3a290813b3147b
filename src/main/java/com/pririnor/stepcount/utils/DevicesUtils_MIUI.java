/*
 * Opens a device maker's own settings screens, each only when Build.MANUFACTURER equals the maker
 * string, case ignored; on other phones the calls do nothing. The screens are reached by explicit
 * component name, so whether they open depends on the system apps installed.
 */
package com.pririnor.stepcount.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DevicesUtils_MIUI {

    /**
     * 判断是否为小米(MIUI)
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 小米自启动管理
     */
    public static void openAutoMIUISetting(Context context) {
        if (!isMIUI()) return;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            // NEW_TASK lets the call start an activity from a non-Activity context, such as a
            // service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小米省电策略(神隐模式)
     */
    public static void jump2DozeActivity(Context context) {
        if (!isMIUI()) return;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
            intent.putExtra("package_name", context.getPackageName());
            intent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
