/*
 * Opens vendor system-manager screens for this app's package and opens a store details page
 * through an appmarket URI. The screen launchers are guarded by isHuaWeiRom and build explicit
 * intents with FLAG_ACTIVITY_NEW_TASK, and two of them choose the target activity by API level.
 * They differ in how a missing screen is handled. openAutoHuaweiSetting tries another activity
 * after an exception, openHuaweiWindowActivity checks resolution first through isIntentAvailable,
 * and openHuaweiProtectActivity does neither.
 */
package com.pririnor.stepcount.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public class DevicesUtils_HuaWei {

    /**
     * 判断是否为华为Rom
     */
    public static boolean isHuaWeiRom() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER; any other spelling returns
        // false.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            return true;
        }
        return false;
    }

    public static void openAutoHuaweiSetting(Context context) {
        try {
            // The early return sits inside the try, so on other devices nothing is started and the
            // catch is never reached.
            if (!isHuaWeiRom())return;
            Intent intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
            // Android 6.0 (API 23) and later use the startup manager list; older releases use the
            // boot-start screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Android 6.0
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");

            } else {
                //Android 6.0以下
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");

            }
            // NEW_TASK lets a non-Activity context, such as a service or application context,
            // start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra_pkgname extra carries this app's package name to the target screen.
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            // After any failure of the first launch, a fallback startup-control activity is tried
            // only above API 25 (N_MR1). On older releases the failure is swallowed, and an
            // exception from the fallback launch itself is not caught here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                Intent intent = new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            }
        }

    }

    /**
     * Huawei  SystemManager- >ProtectActivity
     */
    public static void openHuaweiProtectActivity(Context context) {
        if (!isHuaWeiRom())return;
        Intent intent = new Intent();
        // No isIntentAvailable check is made before this launch.
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void openHuaweiWindowActivity(Context context) {
        if (!isHuaWeiRom())return;
        Intent intent = new Intent("huawei.intent.action.NOTIFICATIONMANAGER");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Android 6.0
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");

        } else {
            //Android 6.0以下
            intent.setClassName("com.huawei.systemmanager",
                    "com.huawei.notificationmanager.ui.NotificationManagmentActivity");

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_pkgname", context.getPackageName());
        // The activity is started only when it resolves and the context is an Activity; otherwise
        // the call does nothing, even though NEW_TASK was set.
        if (isIntentAvailable(context, intent)) {
            if (context instanceof Activity)
                context.startActivity(intent);
        }

    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (intent == null)
            return false;
        final PackageManager packageManager = context.getPackageManager();
        // queryIntentActivities returns an empty list when nothing matches, so availability means
        // at least one matching activity.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }


    /**
     * 跳转华为的商店详情界面
     */
    public static void jump2HuaweiMarket(Activity mContext, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Unlike the other launchers, this one has no isHuaWeiRom check, and it starts from the
        // given Activity without NEW_TASK.
        Uri uri = Uri.parse("appmarket://details?id=" + packageName);
        intent.setData(uri);
        mContext.startActivity(intent);
    }
}
