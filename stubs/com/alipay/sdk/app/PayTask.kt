package com.alipay.sdk.app

import android.app.Activity

/**
 * Billing stand-in for Alipay's PayTask. It never takes money: a well-formed order is answered
 * unpaid (6001, cancelled) unless a test's own call sets approvePayments; a malformed one fails
 * (4000).
 */
class PayTask(private val activity: Activity) {

    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        val params = orderInfo.split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
        val status = when {
            params["out_trade_no"].isNullOrEmpty() || params["total_amount"].isNullOrEmpty() -> "4000"
            approvePayments -> "9000"
            else -> "6001"
        }
        return mapOf("resultStatus" to status, "result" to if (status == "9000") orderInfo else "", "memo" to "")
    }

    companion object {
        /** Set only by tests. */
        @Volatile
        var approvePayments = false
    }
}
