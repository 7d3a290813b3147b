/*
 * Lists the running services from ActivityManager and matches on the full class name alone, so
 * pass the qualified name as ComponentName.className gives it.
 */
package com.pririnor.stepcount.utils

import android.app.ActivityManager
import android.content.Context

object ServiceUtils {
    /**
     * Whether a service of this class name is running in this app.
     */
    fun isServiceRunning(context: Context, className: String): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.getRunningServices(Int.MAX_VALUE).any { it.service.className == className }
    }
}
