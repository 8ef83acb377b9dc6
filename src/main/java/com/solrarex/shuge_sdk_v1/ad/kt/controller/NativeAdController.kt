/*
 * Loads native ads for one WindMill ad unit and puts the first loaded ad into a caller's
 * container. loadAd builds the request, keeps the WMNativeAd and reports success or failure
 * through AdLoadCallback. showAd dereferences nativeAd with !!, so calling it before loadAd
 * throws.
 */
package com.solrarex.shuge_sdk_v1.ad.kt.controller

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.solrarex.shuge_sdk_v1.ad.kt.callback.AdLoadCallback
import com.windmill.sdk.WindMillError
import com.windmill.sdk.natives.WMNativeAd
import com.windmill.sdk.natives.WMNativeAdContainer
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.natives.WMNativeAdRequest

/**
 * 原生广告控制器
 */
internal class NativeAdController(private val adUnitId: String) {

    /**
     * This is replaced on every loadAd call, so showAd always uses the most recent request.
     */
    var nativeAd: WMNativeAd? = null
    var nativeAdDataList: List<WMNativeAdData>? = null

    fun loadAd(context: Context,
               userId: String,
               adCount: Int = 2,
               options: HashMap<String, Any?>,
               adLoadCallback: AdLoadCallback) {
        // This writes into the caller's map itself, so width and height both become 0 for the
        // request and stay 0 in the caller's map afterwards.
        options["ad_key_width"] = 0
        options["ad_key_height"] = 0
        // 创建广告请求实例
        val wmNativeAdRequest = WMNativeAdRequest(
            adUnitId,
            userId,
            adCount,
            options
        )

        // 创建WMNativeAd
        nativeAd = WMNativeAd(context, wmNativeAdRequest)

        // 加载广告
        nativeAd!!.loadAd(object : WMNativeAd.NativeAdLoadListener {
            override fun onError(error: WindMillError, placementId: String) {
                adLoadCallback.onAdFailed(error.errorCode, error.message)
            }

            // On success the list is copied into nativeAdDataList before the callback fires, so it
            // is available inside onAdLoaded.
            override fun onFeedAdLoad(placementId: String) {
                nativeAdDataList = nativeAd?.nativeADDataList
                adLoadCallback.onAdLoaded()
            }
        })

    }

    fun showAd(activity: Activity, adContainer: ViewGroup){
        // This reads the list from nativeAd again instead of using nativeAdDataList; a null or
        // empty list leaves the container untouched.
        val data = nativeAd!!.nativeADDataList
        if (data != null && data.size > 0){
            val adData = data[0]
            // Express ads render their own view, which replaces the container's children. Other
            // ads are bound into a new WMNativeAdContainer by NativeAdDemoRender.
            if (adData.isExpressAd) {
                adData.render()
                val adView = adData.expressAdView
                adContainer.removeAllViews()
                adContainer.addView(adView)
            } else {
                val wmNativeAdContainer = WMNativeAdContainer(activity)
                adData.connectAdToView(activity, wmNativeAdContainer, NativeAdDemoRender())
                adContainer.removeAllViews()
                adContainer.addView(wmNativeAdContainer)
            }
        }
    }

    companion object {
        private const val TAG = "SHUGE_SDK_AD_NativeAdController"
    }
}
