/*
 * Sends analytics events through ShugeSdk. shuDot turns a property map into a JSONObject, and
 * ReportUtil builds the ad and paid-popup event maps on top of it. UserActionUtil keeps one
 * boolean flag in the key-value store.
 */
package purple.night.videopriva.utils

import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import org.json.JSONObject
import purple.night.videopriva.bean.Feature

/**
 * Null props send a null JSONObject in place of properties.
 */
fun shuDot(event: String, props: Map<String, Any?>? = null) = ShugeSdk.taTrack(event, props?.let { JSONObject(it) })

fun shuUserSetOnce(json: JSONObject) = ShugeSdk.taUserSetOnce(json)

object ReportUtil {
    // The constant's name goes into ad_type as written, so Reward gives "Reward".
    enum class DotAdType { Reward, Interstitial, Splash, Banner }

    fun adShow(adInfo: CustomAdInfo, feature: Feature, type: DotAdType, isAuto: Boolean = false) = shuDot(
        "ad_show",
        mapOf("ad_type" to type.name, "sub_function" to feature.entryId, "placement_id" to adInfo.placementId, "is_auto" to isAuto)
    )

    fun adFail(error: CustomAdError, feature: Feature, type: DotAdType) = shuDot(
        "ad_fail",
        mapOf("ad_type" to type.name, "sub_function" to feature.entryId, "error_code" to error.code, "error_msg" to error.message)
    )

    fun shuDotPaidFailPop(action: String) = shuDot("paid_fail_pop_click", mapOf("action" to action))

    fun shuDotFailPaidShow() = shuDot("paid_fail_pop_show")
}

object UserActionUtil {
    private const val KEY = "KEY_CLICK_AVAILABLE_FUNCTION"

    fun hasClickAvailableFunction() = getBoolMkv(KEY)

    /**
     * Nothing here clears the flag once it is set.
     */
    fun setClickAvailableFunction() = mkvSet(KEY, true)
}
