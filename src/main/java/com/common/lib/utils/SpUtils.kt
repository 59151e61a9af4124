/*
 * Stores and reads typed values in one private preferences file through AdManager's context.
 * Writes use apply, so they show in memory at once and reach disk later. Reads of a missing key
 * give false, 0, 0L or the given default.
 */
package com.common.lib.utils

import android.content.Context
import android.content.SharedPreferences
import com.bvdkfs.kdjaiz.saoekd.AdManager

/** The app's one SharedPreferences file, behind every preferences helper. */
object SpUtils {

    /**
     * Looked up on each access, so it works only once AdManager.onCreate has set the context.
     */
    private val prefs: SharedPreferences
        get() = AdManager.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getInstance() = this

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putString(key: String, value: String?) = put(key, value)

    fun putLong(key: String, value: Long) = put(key, value)

    fun getBoolean(key: String) = prefs.getBoolean(key, false)

    fun getInt(key: String) = prefs.getInt(key, 0)

    fun getLong(key: String) = prefs.getLong(key, 0L)

    fun getString(key: String, default: String = "") = prefs.getString(key, default)
}
