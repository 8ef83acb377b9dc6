/*
 * Fetches an ID from Main.getQueryID on the IO dispatcher and returns it. Only a non-empty ID is
 * stored under KEY_SM_ID, and that write switches to the main dispatcher.
 */
package purple.night.videopriva.utils

import android.content.Context
import android.text.TextUtils

import cn.shuzilm.core.Main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SMHelper {
    suspend fun getSMId(context: Context?): String? {
        return withContext(Dispatchers.IO) {
            val smId: String? = Main.getQueryID(context, "ChannelVideo", "MsgPrivacy")
            if (!TextUtils.isEmpty(smId)) {
                withContext(Dispatchers.Main) {
                    mkvSet("KEY_SM_ID", smId!!)
                }
            }
            smId
        }
    }
}
