/*
 * Loads here build adCount local placeholder ads, titled "广告 1" and up. They count as express ads
 * only when options holds an Int under ad_key_width, and render then makes a plain TextView of
 * that width.
 */
package com.windmill.sdk.natives

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError

/**
 * Stand-in (see WindMillAd) for feed ads. A request with a width in its options gets express ads,
 * which draw themselves; without one it gets self-render ads that the caller's render lays out.
 */
class WMNativeAdRequest(
    val placementId: String,
    val userId: String,
    val adCount: Int,
    val options: Map<String, Any?>
)

class WMNativeAd(private val context: Context, private val request: WMNativeAdRequest) {

    interface NativeAdLoadListener {
        fun onError(error: WindMillError, placementId: String)
        fun onFeedAdLoad(placementId: String)
    }

    var nativeADDataList: List<WMNativeAdData>? = null
        private set

    fun loadAd(listener: NativeAdLoadListener) {
        Handler(Looper.getMainLooper()).post {
            val error = WindMillAd.checkRequest(request.placementId)
            if (error != null) {
                listener.onError(error, request.placementId)
            } else {
                val width = (request.options["ad_key_width"] as? Int) ?: 0
                nativeADDataList = (1..request.adCount).map { WMNativeAdData(context, "广告 $it", width) }
                listener.onFeedAdLoad(request.placementId)
            }
        }
    }
}

class WMNativeAdData(private val context: Context, val title: String, private val width: Int) {

    val isExpressAd: Boolean get() = width > 0

    var expressAdView: View? = null
        private set

    fun render() {
        expressAdView = TextView(context).apply {
            text = title
            width = this@WMNativeAdData.width
            setBackgroundColor(Color.parseColor("#37474F"))
            setTextColor(Color.WHITE)
        }
    }

    fun connectAdToView(activity: Activity, container: WMNativeAdContainer, render: WMNativeAdRender<WMNativeAdData>) {
        val view = render.createView(activity, 0)
        render.renderAdView(view, this)
        container.removeAllViews()
        container.addView(view)
    }
}

class WMNativeAdContainer(context: Context) : FrameLayout(context)

interface WMNativeAdRender<T> {
    fun createView(context: Context, adPatternType: Int): View
    fun renderAdView(view: View, adData: T)
}
