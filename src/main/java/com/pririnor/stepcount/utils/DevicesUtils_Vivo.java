/*
 * Opens the maker's background-startup screen by explicit component, only when Build.MANUFACTURER
 * matches with case ignored. No app-specific extra is sent. A missing component throws inside the
 * try, where the exception is only printed, so the call returns normally.
 */
package com.pririnor.stepcount.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DevicesUtils_Vivo {

    /**
     * 判断是否为vivo
     */
    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * i管家的自启动管理; the app asks only for type 1, this screen.
     */
    public static void openVIVOSetting(Context context, int type) {
        if (!isVivoDevice()) return;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
