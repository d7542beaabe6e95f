/*
 * Stores and reads booleans, ints and strings in one private SharedPreferences file named by
 * PREF_NAME, so all keys share one namespace. Each setter commits synchronously, so the value is
 * saved when the call returns, and each getter returns the caller's default when the key is
 * absent.
 */
package com.esri.toolkit.io

import android.content.Context
import java.io.IOException
import kotlin.jvm.JvmStatic

object PrefUtils {
    /**
     * Renaming this points every getter and setter at another file, so values saved under the old
     * name are no longer read.
     */
    const val PREF_NAME = "config"
    /**
     * A key must be read with the same type it was stored with, since SharedPreferences throws
     * ClassCastException on a type mismatch.
     */
    fun getBoolean(ctx: Context, key: String, defaultValue: Boolean): Boolean {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun setBoolean(ctx: Context, key: String, value: Boolean) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()
    }

    @JvmStatic
    fun getInt(ctx: Context, key: String, defaultValue: Int): Int {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue)
    }

    @JvmStatic
    fun setInt(ctx: Context, key: String, value: Int) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit()
    }

    fun getString(ctx: Context, key: String, defaultValue: String): String {
        val str: String = try {
            "" + ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue)
        } catch (e: IOException) {
            e.printStackTrace()
            defaultValue
        }
        return str
    }

    fun setString(ctx: Context, key: String, value: String?) {
        try {
            ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
