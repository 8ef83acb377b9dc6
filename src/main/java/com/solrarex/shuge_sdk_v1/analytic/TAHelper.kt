package com.solrarex.shuge_sdk_v1.analytic

import android.content.Context
import cn.thinkingdata.analytics.ThinkingAnalytics
import com.solrarex.shuge_sdk_v1.model.TAConfig
import org.json.JSONObject

/**
 * Wraps the analytics SDK. Every call after initTA goes to the instance of taConfig's app id.
 */
class TAHelper {
    private lateinit var ta: ThinkingAnalytics

    fun initTA(context: Context, taConfig: TAConfig, onInit: () -> Unit) {
        ta = ThinkingAnalytics.sharedInstance(context, taConfig.appId, taConfig.serverUrl)
        onInit()
    }

    fun login(loginId: String) = ta.login(loginId)

    fun userSet(params: JSONObject) = ta.userSet(params)

    fun userSetOnce(params: JSONObject) = ta.userSetOnce(params)

    fun superSet(params: JSONObject) = ta.setSuperProperties(params)

    fun track(event: String, params: JSONObject?) = ta.track(event, params)

    /** Starts the automatic app events, each carrying where the app was started from. */
    fun autoTrackAppEvent(appStartFrom: Int) = ta.enableAutoTrack(JSONObject().put("app_start_from", appStartFrom))
}
