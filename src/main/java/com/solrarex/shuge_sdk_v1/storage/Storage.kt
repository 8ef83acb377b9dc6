/*
 * Boolean flags kept in the private SharedPreferences file shuge_sdk.
 */
package com.solrarex.shuge_sdk_v1.storage

import android.content.Context
import com.solrarex.shuge_sdk_v1.ShugeSdk

/**
 * Looked up on each access, so ShugeSdk.applicationContext must be set before any read or write.
 */
private val store get() = ShugeSdk.applicationContext.getSharedPreferences("shuge_sdk", Context.MODE_PRIVATE)

fun getBoolMkv(key: String, default: Boolean): Boolean = store.getBoolean(key, default)

/**
 * apply updates memory now and writes to disk in the background.
 */
fun mkvSet(key: String, value: Boolean) = store.edit().putBoolean(key, value).apply()
