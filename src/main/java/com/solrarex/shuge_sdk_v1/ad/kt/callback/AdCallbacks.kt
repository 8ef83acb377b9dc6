/*
 * Callback interfaces for ad loading and showing, each method defaulting to a no-op so callers
 * override only what they use. The format-specific show interfaces add nothing except onRewarded,
 * which lets the show path forward rewards only to rewarded callers. withPostActions wraps a
 * callback so extra actions run after its own handlers.
 */
package com.solrarex.shuge_sdk_v1.ad.kt.callback

import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo

interface AdLoadCallback {
    fun onAdLoaded() {}

    /**
     * Wraps code and message and forwards them to onFailedToLoad, so overriding onFailedToLoad
     * covers both entry points.
     */
    fun onAdFailed(code: Int, message: String?) = onFailedToLoad(CustomAdError(code, message))

    fun onFailedToLoad(error: CustomAdError) {}
}

interface AdShowCallback {
    fun onShown(adInfo: CustomAdInfo) {}

    fun onFailedToShow(customAdError: CustomAdError) {}

    fun onDismissed() {}
}

interface SplashAdShowCallback : AdShowCallback

interface InterstitialAdShowCallback : AdShowCallback

interface BannerAdShowCallback : AdShowCallback

interface RewardedAdShowCallback : AdShowCallback {
    /** The user has earned the reward; onDismissed follows when the ad closes. */
    fun onRewarded(adInfo: CustomAdInfo) {}
}

/**
 * Runs the given actions after the origin callback's own shown, failed and dismissed handlers.
 */
private class PostActionCallback(
    private val origin: AdShowCallback,
    private val onShownCallback: (CustomAdInfo) -> Unit,
    private val onFailedToShowCallback: (CustomAdError) -> Unit,
    private val onDismissedCallback: () -> Unit
) : InterstitialAdShowCallback, RewardedAdShowCallback {
    /**
     * The origin's handler runs first, then the extra action; for example onDismissed calls
     * origin.onDismissed and then onDismissedCallback.
     */
    override fun onShown(adInfo: CustomAdInfo) = origin.onShown(adInfo).also { onShownCallback(adInfo) }

    override fun onFailedToShow(customAdError: CustomAdError) =
        origin.onFailedToShow(customAdError).also { onFailedToShowCallback(customAdError) }

    override fun onDismissed() = origin.onDismissed().also { onDismissedCallback() }

    /**
     * Rewards get no extra action; the reward reaches the origin only when it is a
     * RewardedAdShowCallback.
     */
    override fun onRewarded(adInfo: CustomAdInfo) {
        (origin as? RewardedAdShowCallback)?.onRewarded(adInfo)
    }
}

/**
 * Each action left out defaults to doing nothing, so the wrapper then behaves like the origin.
 */
fun InterstitialAdShowCallback.withPostActions(
    onShownCallback: (CustomAdInfo) -> Unit = {},
    onFailedToShowCallback: (CustomAdError) -> Unit = {},
    onDismissedCallback: () -> Unit = {}
): InterstitialAdShowCallback = PostActionCallback(this, onShownCallback, onFailedToShowCallback, onDismissedCallback)

fun RewardedAdShowCallback.withPostActions(
    onShownCallback: (CustomAdInfo) -> Unit = {},
    onFailedToShowCallback: (CustomAdError) -> Unit = {},
    onDismissedCallback: () -> Unit = {}
): RewardedAdShowCallback = PostActionCallback(this, onShownCallback, onFailedToShowCallback, onDismissedCallback)
