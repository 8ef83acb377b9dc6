package com.windmill.sdk

import android.content.Context

/**
 * Stand-in for the WindMill ad SDK (com.windmill.sdk), which no registry serves. Ad requests are
 * answered on this device with plain placeholder ads; nothing is fetched. Loads fail until init
 * has run, and for a blank placement id.
 */
object WindMillAd {
    const val ERROR_NOT_INIT = 600100
    const val ERROR_PLACEMENT = 600101
    const val ERROR_NOT_READY = 600102

    private var appId: String? = null

    fun init(context: Context, appId: String, isTest: Boolean) {
        this.appId = appId.ifBlank { null }
    }

    /** The error a load of this placement meets, or null when it can be filled. */
    internal fun checkRequest(placementId: String): WindMillError? = when {
        appId == null -> WindMillError(ERROR_NOT_INIT, "WindMill SDK is not initialized")
        placementId.isBlank() -> WindMillError(ERROR_PLACEMENT, "invalid placement id")
        else -> null
    }
}

class WindMillError(val errorCode: Int, val message: String) {
    override fun toString() = "WindMillError($errorCode, $message)"
}
