/*
 * Holds ad SDK setup values; adExpirationTime defaults to 1,800,000 and timeOut defaults to
 * 16,000.
 */
package com.solrarex.shuge_sdk_v1.model

import com.solrarex.shuge_sdk_v1.ad.base.IAdLoader

data class AdInitConfig(
    val adAppId: String,
    val selfAppId: String,
    val enableUsingAppList: Boolean,
    val adGroup: String,
    val isTest: Boolean,
    val adExpirationTime: Long = 30 * 60 * 1000L,
    val timeOut: Long = 16 * 1000L,
    val userId: String,
    val adLoaders: List<IAdLoader>
)
