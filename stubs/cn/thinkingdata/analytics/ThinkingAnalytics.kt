package cn.thinkingdata.analytics

import android.content.Context
import android.util.Log
import org.json.JSONObject

/**
 * Stand-in for the ThinkingData analytics SDK, which no registry serves. Events are recorded on
 * this device (events, userProperties) and logged; nothing is uploaded.
 */
class ThinkingAnalytics private constructor(val appId: String, val serverUrl: String) {

    val events = mutableListOf<JSONObject>()
    val userProperties = JSONObject()
    private val superProperties = JSONObject()
    var accountId: String? = null
        private set

    fun login(accountId: String) {
        this.accountId = accountId
    }

    fun track(eventName: String, properties: JSONObject?) {
        val merged = JSONObject(superProperties.toString())
        properties?.keys()?.forEach { merged.put(it, properties.get(it)) }
        val event = JSONObject().put("#event_name", eventName).put("#account_id", accountId).put("properties", merged)
        events += event
        Log.i(TAG, event.toString())
    }

    fun userSet(properties: JSONObject) {
        properties.keys().forEach { userProperties.put(it, properties.get(it)) }
    }

    fun userSetOnce(properties: JSONObject) {
        properties.keys().forEach { if (!userProperties.has(it)) userProperties.put(it, properties.get(it)) }
    }

    fun setSuperProperties(properties: JSONObject) {
        properties.keys().forEach { superProperties.put(it, properties.get(it)) }
    }

    /** Starts automatic app events: the app start is tracked now with the given properties. */
    fun enableAutoTrack(properties: JSONObject) {
        track("ta_app_start", properties)
    }

    companion object {
        private const val TAG = "ThinkingAnalytics"
        private val instances = HashMap<String, ThinkingAnalytics>()

        fun sharedInstance(context: Context, appId: String, serverUrl: String): ThinkingAnalytics =
            instances.getOrPut(appId) { ThinkingAnalytics(appId, serverUrl) }
    }
}
