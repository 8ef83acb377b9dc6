/*
 * Typed getters and one setter over a private SharedPreferences file named videopriva. The
 * String-receiver forms use the string itself as the key.
 */
package purple.night.videopriva.utils

import android.content.Context
import android.content.SharedPreferences
import purple.night.videopriva.sAppContext

/** The app's one key-value store. */
private val store: SharedPreferences get() = sAppContext.getSharedPreferences("videopriva", Context.MODE_PRIVATE)

fun getBoolMkv(key: String, default: Boolean = false): Boolean = store.getBoolean(key, default)

/**
 * The elvis returns default if getString still gives null.
 */
fun getStrMkv(key: String, default: String = ""): String = store.getString(key, default) ?: default

fun getIntMkv(key: String, default: Int = 0): Int = store.getInt(key, default)

/**
 * Booleans and Ints keep their type. Any other value is stored as its toString, so a Long 5 can
 * later be read back only as "5" through getStrMkv.
 */
fun mkvSet(key: String, value: Any) {
    val editor = store.edit()
    when (value) {
        is Boolean -> editor.putBoolean(key, value)
        is Int -> editor.putInt(key, value)
        else -> editor.putString(key, value.toString())
    }
    // apply commits in memory at once, so reads right after see the value, while the disk write
    // happens in the background.
    editor.apply()
}

/**
 * JvmName keeps these JVM names apart from the top-level functions of the same name.
 */
@JvmName("getBoolMkvOf")
fun String.getBoolMkv(default: Boolean = false) = getBoolMkv(this, default)

@JvmName("getStrMkvOf")
fun String.getStrMkv(default: String = "") = getStrMkv(this, default)

@JvmName("mkvSetOf")
fun String.mkvSet(value: Any) = mkvSet(this, value)
