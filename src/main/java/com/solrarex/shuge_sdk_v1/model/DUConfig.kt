package com.solrarex.shuge_sdk_v1.model

/**
 * channel and message are passed to the device-id SDK's trust id query.
 */
data class DUConfig(
    val channel: String,
    val message: String
)
