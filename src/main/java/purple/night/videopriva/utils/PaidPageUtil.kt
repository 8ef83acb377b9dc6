/*
 * Answers per-entry questions about paid content, retention and ads from the cached config's
 * switch list. It also opens SubPayActivity with the style configured for an entry. Each
 * shouldShow check is false for a VIP, and isAllAdClosed is true for one.
 */
package purple.night.videopriva.utils

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.VipInterceptor
import purple.night.videopriva.feature.subscription.SubPayActivity

/**
 * The paid switch config per entry id. A VIP user gets no paid page, retention dialog or ad.
 */
object PaidPageUtil {
    /**
     * A null value counts as not VIP.
     */
    private val isVip get() = ConfigHelper.isVip.value == true

    /**
     * This returns the first switch with a matching entry id. With no match, every shouldShow
     * answer is false.
     */
    private fun switchOf(entryId: Int) = ConfigHelper.configPaidSwitch.switch_config.find { it.entry_id == entryId }

    fun shouldShowPaidContent(entryId: Int) = !isVip && switchOf(entryId)?.paid_switch == true

    fun shouldShowPaidContentRetention(entryId: Int) = !isVip && switchOf(entryId)?.retention_switch == true

    fun shouldShowAd(entryId: Int) = !isVip && switchOf(entryId)?.ad_switch == true

    /**
     * This is true for a VIP, or when no entry has ad_switch on, including when the list is empty.
     */
    fun isAllAdClosed() = isVip || ConfigHelper.configPaidSwitch.switch_config.none { it.ad_switch }

    /** Opens the paid page in the style configured for the interceptor's entry. */
    fun launchPaidPage(context: Context, launcher: ActivityResultLauncher<Intent>, interceptor: VipInterceptor) {
        // With no matching style, subConfig is null, and Gson writes that as "null" into the
        // extra.
        val subConfig = ConfigHelper.configPaidStyle.sub_config.find { it.entry_id == interceptor.feature.entryId }
        launcher.launch(
            Intent(context, SubPayActivity::class.java)
                .putExtra("sub_page_style_arg", Gson().toJson(subConfig))
                .putExtra("sub_page_interceptor_arg", Gson().toJson(interceptor))
        )
    }

    /**
     * feature is optional, so sub_function can be null in the event.
     */
    fun reportAdFunctionClick(context: Context, rewarded: Boolean, feature: Feature?, adScene: String?) = shuDot(
        "ad_function_click",
        mapOf("is_rewarded" to rewarded, "sub_function" to feature?.entryId, "ad_scene" to adScene)
    )
}
