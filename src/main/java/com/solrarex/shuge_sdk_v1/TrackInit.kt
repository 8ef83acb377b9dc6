package com.solrarex.shuge_sdk_v1

import com.solrarex.shuge_sdk_v1.model.ShugeSdkConfig
import com.solrarex.shuge_sdk_v1.storage.mkvSet
import org.json.JSONObject

/**
 * First report of this install: the ids go to every event and, once, to the user; then the
 * automatic app events start and SHUGE_SDK_TA_SET_ID records that this was done.
 */
internal fun trackInit(trustId: String?, appStartFrom: Int, oaId: String?, config: ShugeSdkConfig) {
    val ids = JSONObject()
        .put("trust_id", trustId)
        .put("oaid", oaId)
        .put("app_version_code", config.appVersionCode)
        .put("app_version_name", config.appVersionName)
    ShugeSdk.taSuperSet(ids)
    ShugeSdk.taUserSetOnce(ids)
    ShugeSdk.taHelper.autoTrackAppEvent(appStartFrom)
    mkvSet("SHUGE_SDK_TA_SET_ID", true)
}
