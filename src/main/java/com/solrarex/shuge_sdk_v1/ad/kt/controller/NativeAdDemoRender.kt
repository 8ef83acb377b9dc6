/*
 * Provides the view for a self-rendered feed ad: createView builds the TextView, and renderAdView
 * fills it with the ad title.
 */
package com.solrarex.shuge_sdk_v1.ad.kt.controller

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.windmill.sdk.natives.WMNativeAdData
import com.windmill.sdk.natives.WMNativeAdRender

/**
 * Lays out a self-render feed ad: its title on a dark strip.
 */
internal class NativeAdDemoRender : WMNativeAdRender<WMNativeAdData> {
    override fun createView(context: Context, adPatternType: Int): View = TextView(context).apply {
        setBackgroundColor(Color.parseColor("#37474F"))
        setTextColor(Color.WHITE)
        // Padding is in pixels, 24 on each side.
        setPadding(24, 24, 24, 24)
    }

    /**
     * The cast holds because the view comes from createView above.
     */
    override fun renderAdView(view: View, adData: WMNativeAdData) {
        (view as TextView).text = adData.title
    }
}
