/*
 * Four placement ids, one per ad format, in the order AdHelper's constructor takes them.
 */
package com.solrarex.shuge_sdk_v1.model

data class SigMobAdUnitConfig(
    val rewardAdUnitId: String,
    val interstitialAdUnitId: String,
    val feedAdUnitId: String,
    val splashAdUnitId: String
)
