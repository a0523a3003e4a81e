/*
 * Wraps one app-wide SharedPreferences file for reading and writing primitive settings. The file
 * is opened lazily on first use through the application context, so the application object must
 * exist before any call. Typed getters route through getValue, which picks the read method from
 * the runtime type of the default.
 */
package com.xs.template.utils

import android.content.SharedPreferences
import com.xs.template.UenApp

object SpHelper {
    private var name = "AppConfig"
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val prefs: SharedPreferences by lazy {
        UenApp.getApplication().applicationContext
            .getSharedPreferences(name, 0)
    }

    /**
     * Unsupported default types throw IllegalArgumentException; a key stored with a different type
     * than the default makes the platform getter throw ClassCastException.
     */
    fun getValue(key: String, o: Any): Any? {
        return when (o) {
            is Int -> prefs.getInt(key, o)
            is String -> prefs.getString(key, o)
            is Long -> prefs.getLong(key, o)
            is Float -> prefs.getFloat(key, o)
            is Boolean -> prefs.getBoolean(key, o)
            else -> throw IllegalArgumentException("SharedPreferences type error")
        }
    }

    fun getString(key: String, s: String = ""): String {
        return getValue(key, s) as String
    }

    fun getInt(key: String, i: Int = 0): Int {
        return getValue(key, i) as Int
    }

    fun getLong(key: String, l: Long = 0): Long {
        return getValue(key, l) as Long
    }

    fun getBoolean(key: String, z: Boolean = false): Boolean {
        return getValue(key, z) as Boolean
    }

    fun getFloat(key: String, f: Float = 0f): Float {
        return getValue(key, f) as Float
    }

    fun saveValue(key: String, value: Any) {
        // apply updates memory at once but writes to disk in the background, so a later read sees
        // the value even before it is persisted.
        prefs.edit().run {
            when (value) {
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is String -> putString(key, value)
                is Float -> putFloat(key, value as Float)
                is Boolean -> putBoolean(key, value as Boolean)
                else -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        }.apply()
    }

    fun clear() {
        val editor = prefs.edit()
        editor.clear().apply()
    }

    fun remove(key: String) {
        val editor = prefs.edit()
        editor.remove(key).apply()
    }
}
