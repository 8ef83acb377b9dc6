/*
 * Keeps one pending WMAd per format for splash, interstitial and rewarded ads. Each load call
 * fills its slot, and each show call takes the ad out of its slot, so a stored ad is shown at most
 * once. Interstitial and rewarded shows fall back to a fresh load guarded by a main-thread
 * timeout. show translates WMAd listener events into the SDK's own callback interfaces. Banner ads
 * skip the slots and use a new NativeAdController on each call.
 */
package com.solrarex.shuge_sdk_v1.ad

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.callback.AdLoadCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.AdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.BannerAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.InterstitialAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.RewardedAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.SplashAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.controller.NativeAdController
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import com.windmill.sdk.WMAd
import com.windmill.sdk.WindMillError

/**
 * Loads and shows the four ad formats. Splash, interstitial and rewarded ads are cached by the
 * load calls; a show without a ready cached interstitial or rewarded ad loads one and shows it
 * when it arrives within the waiting time.
 */
class AdHelper(
    private val rewardAdUnitId: String,
    private val interstitialAdUnitId: String,
    private val feedAdUnitId: String,
    private val splashAdUnitId: String,
) {
    /**
     * Main-looper handler that runs the load timeouts posted by showOrLoad.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Pending ads, set by the load methods and cleared when a show takes them; null means nothing
     * is pending.
     */
    private var splashAd: WMAd? = null
    private var interstitialAd: WMAd? = null
    private var rewardAd: WMAd? = null

    fun loadSplashAdOnly(context: Context, callback: AdLoadCallback? = null) {
        // The callback reports only the load result; showing the ad needs showSplashAd.
        splashAd = load(context, splashAdUnitId, WMAd.Format.SPLASH, callback)
    }

    fun loadInterstitialAd(activity: Activity, callback: AdLoadCallback? = null) {
        interstitialAd = load(activity, interstitialAdUnitId, WMAd.Format.INTERSTITIAL, callback)
    }

    fun loadRewardAd(activity: Activity, callback: AdLoadCallback? = null) {
        rewardAd = load(activity, rewardAdUnitId, WMAd.Format.REWARD, callback)
    }

    /** Without a container the splash covers the activity it was loaded with. */
    fun showSplashAd(container: ViewGroup? = null, callback: SplashAdShowCallback) {
        // With no pending splash the caller gets NOT_LOADED at once and nothing is shown; isReady
        // is not checked on this path.
        val ad = splashAd ?: return callback.onFailedToShow(CustomAdError(NOT_LOADED, "splash ad not loaded"))
        // Cleared before showing, so a second call reports NOT_LOADED instead of showing the same
        // ad again.
        splashAd = null
        show(ad, container, callback)
    }

    fun showInterstitialAd(activity: Activity, callback: InterstitialAdShowCallback) {
        val ad = interstitialAd
        // The slot is emptied whether or not the ad is ready; showOrLoad either shows it or
        // destroys it and loads a new one.
        interstitialAd = null
        // Interstitials wait up to DEFAULT_WAITING_TIME, 8000 ms, for a fresh load.
        showOrLoad(activity, ad, interstitialAdUnitId, WMAd.Format.INTERSTITIAL, callback, DEFAULT_WAITING_TIME)
    }

    fun showRewardAd(activity: Activity, callback: RewardedAdShowCallback, maxWaitingTime: Long) {
        val ad = rewardAd
        rewardAd = null
        showOrLoad(activity, ad, rewardAdUnitId, WMAd.Format.REWARD, callback, maxWaitingTime)
    }

    fun showBannerAd(activity: Activity, container: ViewGroup, callback: BannerAdShowCallback) {
        // A new controller on each call, so no banner is kept; the container gets content only
        // after the load succeeds.
        val controller = NativeAdController(feedAdUnitId)
        // Passes the SDK user id, or an empty string when none is set.
        controller.loadAd(activity, ShugeSdk.userId ?: "", 1, hashMapOf(), object : AdLoadCallback {
            override fun onAdLoaded() {
                controller.showAd(activity, container)
                // onShown is reported right after showAd is called, with the feed placement id,
                // not from an SDK show event.
                callback.onShown(CustomAdInfo(feedAdUnitId))
            }

            override fun onFailedToLoad(error: CustomAdError) = callback.onFailedToShow(error)
        })
    }

    /** Destroys the cached ads that were loaded with this activity. */
    fun onDestroy(activity: Activity) {
        // Only ads whose context is this very activity are destroyed, so a splash loaded with
        // another context stays pending; the slots keep their references.
        listOfNotNull(splashAd, interstitialAd, rewardAd).filter { it.context == activity }.forEach { it.destroy() }
    }

    /**
     * Creates a WMAd, starts its load and returns it before any result arrives, so the caller can
     * store it; results go to the optional callback.
     */
    private fun load(context: Context, placementId: String, format: WMAd.Format, callback: AdLoadCallback?): WMAd {
        val ad = WMAd(context, placementId, format)
        ad.loadAd(object : WMAd.Listener {
            override fun onAdLoadSuccess(placementId: String) {
                callback?.onAdLoaded()
            }

            override fun onAdLoadError(error: WindMillError, placementId: String) {
                // The WindMill error's code and message are copied into a CustomAdError.
                callback?.onFailedToLoad(error.toCustom())
            }
        })
        return ad
    }

    private fun showOrLoad(
        activity: Activity,
        cached: WMAd?,
        placementId: String,
        format: WMAd.Format,
        callback: AdShowCallback,
        maxWaitingTime: Long
    ) {
        // A ready cached ad is shown over the activity's decor view straight away; a null cached
        // ad compares as not ready.
        if (cached?.isReady == true) {
            show(cached, activity.window.decorView as ViewGroup, callback)
            return
        }
        // A cached ad that is not ready is destroyed before the replacement load starts.
        cached?.destroy()
        // Becomes false when the timeout fires, so load results that arrive later are dropped.
        var waiting = true
        lateinit var ad: WMAd
        // Example: with maxWaitingTime 8000 and no load result by then, this destroys the pending
        // ad and reports TIMEOUT with the message "ad not loaded within 8000 ms".
        val timeout = Runnable {
            waiting = false
            ad.destroy()
            callback.onFailedToShow(CustomAdError(TIMEOUT, "ad not loaded within $maxWaitingTime ms"))
        }
        // Posted before load runs; when showOrLoad is called on the main thread, the runnable
        // cannot run until ad is assigned below, which the lateinit needs.
        handler.postDelayed(timeout, maxWaitingTime)
        ad = load(activity, placementId, format, object : AdLoadCallback {
            override fun onAdLoaded() {
                // The timeout has already reported TIMEOUT, so a late result sends nothing more.
                if (!waiting) return
                // Removing the timeout keeps a loaded ad from being destroyed and reported as a
                // failure afterwards.
                handler.removeCallbacks(timeout)
                show(ad, activity.window.decorView as ViewGroup, callback)
            }

            override fun onFailedToLoad(error: CustomAdError) {
                if (!waiting) return
                handler.removeCallbacks(timeout)
                callback.onFailedToShow(error)
            }
        })
    }

    private fun show(ad: WMAd, container: ViewGroup?, callback: AdShowCallback) {
        // Each WMAd event maps to one callback method: show to onShown, show error to
        // onFailedToShow, reward to onRewarded and close to onDismissed.
        ad.show(container, object : WMAd.Listener {
            override fun onAdShow(placementId: String) = callback.onShown(CustomAdInfo(placementId))

            override fun onAdShowError(error: WindMillError, placementId: String) =
                callback.onFailedToShow(error.toCustom())

            // Rewards reach the callback only when it is a RewardedAdShowCallback; other callbacks
            // ignore them.
            override fun onAdReward(placementId: String) {
                (callback as? RewardedAdShowCallback)?.onRewarded(CustomAdInfo(placementId))
            }

            override fun onAdClosed(placementId: String) = callback.onDismissed()
        })
    }

    private fun WindMillError.toCustom() = CustomAdError(errorCode, message)

    companion object {
        // Codes that AdHelper puts into CustomAdError itself: NOT_LOADED for a missing splash,
        // TIMEOUT for a load that outlasts the wait.
        const val NOT_LOADED = 900001
        const val TIMEOUT = 900002
        private const val DEFAULT_WAITING_TIME = 8000L
    }
}
