/*
 * Returns an OAID through the callback, reusing the value cached under KEY_OAID unless
 * isInvalidOaid rejects it, and otherwise asking the Main SDK. HONOR devices that report an EMUI
 * version take the HMS call, and every other device takes getOpenAnmsID. On either path a null
 * result becomes an empty string, and that result is cached before onResult runs, so a later call
 * can skip the SDK.
 */
package purple.night.videopriva.utils

import android.content.Context
import android.os.Build
import android.text.TextUtils

import cn.shuzilm.core.Main

object OAIDUtil {
    const val KEY_OAID = "KEY_OAID"

    fun getOaid(context: Context?, onResult: (String) -> Unit) {
        val oaid = getStrMkv(KEY_OAID, "")
        if (isInvalidOaid(oaid)) {
            if (isOldHonorDevice()) {
                Main.getHMSOpenAnmsID(context) {
                    mkvSet(KEY_OAID, it ?: "")
                    onResult(it ?: "")
                }
            } else {
                Main.getOpenAnmsID(context) {
                    mkvSet(KEY_OAID, it ?: "")
                    onResult(it ?: "")
                }
            }
        } else {
            onResult(oaid)
        }
    }

    private fun isInvalidOaid(oaid: String?): Boolean = !(
            !TextUtils.isEmpty(oaid) &&
                    "NA" != oaid &&
                    "00000000-0000-0000-0000-000000000000" != oaid &&
                    "00000000000000000000000000000000" != oaid
            )

    private fun isOldHonorDevice(): Boolean {
        return if (Build.MANUFACTURER.equals("HONOR", ignoreCase = true)) {
            var isEMUI = false
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                val method = systemProperties.getDeclaredMethod("get", String::class.java)
                // Any reflection failure is caught and leaves isEMUI false, so the device falls
                // back to the non-HMS path. This includes a null result failing the String cast.
                isEMUI = (method.invoke(systemProperties, "ro.build.version.emui") as String).isNotEmpty()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            isEMUI
        } else {
            false
        }
    }
}
