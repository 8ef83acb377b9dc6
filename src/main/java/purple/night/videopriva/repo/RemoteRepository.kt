/*
 * Wraps each backend endpoint as a suspend function that builds a path with URL-encoded query
 * values and passes it to request. request opens an HttpURLConnection to baseUrl plus path on the
 * IO dispatcher and POSTs a JSON body when one is given. It parses the reply with Gson into the
 * caller's type, and any status other than 200 throws IOException. The order and feedback
 * submissions read the user id from the store themselves.
 */
package purple.night.videopriva.repo

import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import purple.night.videopriva.bean.ConfigBean
import purple.night.videopriva.bean.FeedbackBean
import purple.night.videopriva.bean.OrderStrBean
import purple.night.videopriva.bean.ParamOrderStr
import purple.night.videopriva.utils.getStrMkv

/**
 * The app's backend, reached over HTTP with JSON bodies.
 */
class RemoteRepository(private val baseUrl: String) {
    private val gson = Gson()

    /**
     * Field names match the JSON keys, because Gson maps fields by name.
     */
    private class VipState(val is_vip: Boolean)

    private class FeedbackList(val list: List<FeedbackBean>)

    suspend fun getConfig(deviceId: String, channel: String): ConfigBean =
        request("config?device_id=${encode(deviceId)}&channel=${encode(channel)}")

    suspend fun isVip(userId: String): Boolean = request<VipState>("vip?user_id=${encode(userId)}").is_vip

    suspend fun getOrderStr(param: ParamOrderStr): OrderStrBean? =
        request("order?user_id=${encode(getStrMkv("config_user_id"))}", param)

    suspend fun submitFeedback(feedback: FeedbackBean): FeedbackBean =
        request("feedback?user_id=${encode(getStrMkv("config_user_id"))}", feedback)

    suspend fun getFeedbackList(userId: String): List<FeedbackBean> =
        request<FeedbackList>("feedback/list?user_id=${encode(userId)}").list

    /** The feedback with its conversation; fails while the backend has no session for it. */
    suspend fun getFeedbackSession(feedbackId: String): FeedbackBean = request("feedback/session?id=${encode(feedbackId)}")

    /**
     * Spaces become + and reserved characters become %XX. For example, "a b&c" becomes "a+b%26c".
     */
    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /**
     * The function is inline with reified T, so T::class.java is known at each call site. Without
     * a body the request stays a GET.
     */
    private suspend inline fun <reified T> request(path: String, body: Any? = null): T = withContext(Dispatchers.IO) {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(gson.toJson(body).toByteArray()) }
            }
            // Reading responseCode sends the request and reads the status. Any code other than
            // 200, including other 2xx codes, fails.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $path")
            }
            connection.inputStream.reader().use { gson.fromJson(it, T::class.java) }
        } finally {
            // This runs after both success and failure, releasing the connection.
            connection.disconnect()
        }
    }
}
