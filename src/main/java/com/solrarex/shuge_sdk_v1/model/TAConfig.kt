/*
 * Analytics settings; loginId is null when the stored user id is empty.
 */
package com.solrarex.shuge_sdk_v1.model

data class TAConfig(
    val appId: String,
    val serverUrl: String,
    val loginId: String?
)
