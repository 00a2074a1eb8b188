/*
 * Lets a property read and write one SharedPreferences key through Kotlin delegation. The
 * companion holds a single preferences instance for all delegates, so init must run before any
 * delegated property is touched, or the lateinit field throws. Writes go out through apply, which
 * updates memory at once and reaches disk in the background.
 */
package com.example.guluyouxi_empty.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in the SharedPreferences file named by [init], under [key], read as [default]
 * while unset. Holds String, Boolean and Int values.
 */
class APreference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        private lateinit var preferences: SharedPreferences

        fun init(context: Context, name: String) {
            this.context = context.applicationContext
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }
    }

    /**
     * The getter is picked from the runtime type of default, not from T. A default of "" reads
     * with getString, and a null default falls to the exception.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is String -> preferences.getString(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        is Int -> preferences.getInt(key, default)
        else -> throw IllegalArgumentException("Unsupported preference type")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        preferences.edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                else -> throw IllegalArgumentException("Unsupported preference type")
            }
        }.apply()
    }
}
