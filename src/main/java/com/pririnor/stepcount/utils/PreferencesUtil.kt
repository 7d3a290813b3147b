/*
 * Every call reaches the file through StepApp.instance!!, so StepApp must be set up first or a
 * NullPointerException is thrown. Writes use apply, which updates memory at once and disk later,
 * so a getter called right after a save sees the new value.
 */
package com.pririnor.stepcount.utils

import android.content.Context
import android.content.SharedPreferences
import com.pririnor.stepcount.StepApp

/**
 * The app's settings, in one SharedPreferences file of StepApp.instance.
 */
object PreferencesUtil {
    private val preferences: SharedPreferences
        get() = StepApp.instance!!.getSharedPreferences("stepcount", Context.MODE_PRIVATE)

    fun saveValue(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun saveValue(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    fun saveValue(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun saveValue(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * A missing key yields the default; a key stored under another type throws ClassCastException.
     */
    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    fun getFloat(key: String, default: Float): Float = preferences.getFloat(key, default)

    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)
}
