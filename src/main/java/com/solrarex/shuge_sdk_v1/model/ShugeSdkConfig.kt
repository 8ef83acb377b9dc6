/*
 * Groups every sub-config and app version that initSdk needs into one value.
 */
package com.solrarex.shuge_sdk_v1.model

data class ShugeSdkConfig(
    val duConfig: DUConfig,
    val taConfig: TAConfig,
    val adInitConfig: AdInitConfig,
    val sigMobAdUnitConfig: SigMobAdUnitConfig,
    val appVersionCode: Int,
    val appVersionName: String
)
