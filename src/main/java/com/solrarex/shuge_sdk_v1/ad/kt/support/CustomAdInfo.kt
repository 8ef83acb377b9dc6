/*
 * Values the ad callbacks pass: the placement id, and an error code with its optional message.
 */
package com.solrarex.shuge_sdk_v1.ad.kt.support

data class CustomAdInfo(val placementId: String)

data class CustomAdError(val code: Int, val message: String?)
