/*
 * Reads the channel name from the manifest meta-data, and keeps one shared LiveData flag for
 * resource loading.
 */
package purple.night.videopriva.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData

object MetaDataUtil {
    /** The manifest's CHANNEL meta-data. */
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL") ?: ""

    /**
     * This is an exact, case-sensitive match against one channel name. A missing channel is "",
     * which gives false.
     */
    fun isXiaomiChannel(context: Context) = getChannel(context) == "xiaomi"
}

object LiveDataUtils {
    val resourceLoadSuccess = MutableLiveData<Boolean>()
}
