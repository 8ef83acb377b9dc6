package com.solrarex.shuge_sdk_v1.analytic

import android.content.Context
import cn.shuzilm.core.Main
import com.solrarex.shuge_sdk_v1.model.DUConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Device ids from the device-id SDK. The last fetched trust id and OAID are kept in localTrustId
 * and localOaId.
 */
class DUHelper {
    private lateinit var duConfig: DUConfig

    var localTrustId: String? = null
        private set
    var localOaId: String? = null
        private set

    fun initDU(context: Context, duConfig: DUConfig, onInit: () -> Unit) {
        this.duConfig = duConfig
        onInit()
    }

    /**
     * Without isForceFetch, ids already fetched are handed on as they are.
     */
    fun fetchTrustIdAndOaId(
        context: Context,
        scope: CoroutineScope,
        isForceFetch: Boolean,
        onResult: (trustId: String?, oaId: String?) -> Unit
    ) {
        if (!isForceFetch && localTrustId != null && localOaId != null) {
            onResult(localTrustId, localOaId)
            return
        }
        scope.launch {
            val trustId = getTrustId(context)
            localOaId = suspendCoroutine { cont -> Main.getOpenAnmsID(context) { cont.resume(it) } }
            onResult(trustId, localOaId)
        }
    }

    suspend fun getTrustId(context: Context): String? = withContext(Dispatchers.IO) {
        Main.getQueryID(context, duConfig.channel, duConfig.message)
    }.also { localTrustId = it }
}
