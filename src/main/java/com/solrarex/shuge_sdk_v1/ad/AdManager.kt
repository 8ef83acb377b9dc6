/*
 * Starts the WindMill ad SDK with the given app id and test flag.
 */
package com.solrarex.shuge_sdk_v1.ad

import android.content.Context
import com.solrarex.shuge_sdk_v1.ad.base.IAdLoader
import com.windmill.sdk.WindMillAd

object AdManager {
    fun initSig(
        context: Context,
        appId: String,
        isTest: Boolean,
        enableUsingAppList: Boolean,
        adLoaders: List<IAdLoader>
    ) {
        WindMillAd.init(context, appId, isTest)
    }
}
