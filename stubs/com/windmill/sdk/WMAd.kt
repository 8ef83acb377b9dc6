/*
 * A load here is settled only by WindMillAd.checkRequest, posted to the main thread, with no ad
 * fetched. Each success allows one show, because show clears isReady before adding its
 * placeholder.
 */
package com.windmill.sdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Stand-in (see WindMillAd) for one splash, interstitial or rewarded ad. A loaded ad shows as a
 * full-size placeholder in the given container, or over its activity without one. A splash closes
 * by itself after SPLASH_TIME; a rewarded ad grants its reward once it has been shown for
 * REWARD_TIME; the close button ends any of them.
 */
class WMAd(val context: Context, val placementId: String, private val format: Format) {

    enum class Format { SPLASH, INTERSTITIAL, REWARD }

    interface Listener {
        fun onAdLoadSuccess(placementId: String) {}
        fun onAdLoadError(error: WindMillError, placementId: String) {}
        fun onAdShow(placementId: String) {}
        fun onAdShowError(error: WindMillError, placementId: String) {}
        fun onAdReward(placementId: String) {}
        fun onAdClosed(placementId: String) {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private var view: FrameLayout? = null

    var isReady = false
        private set

    fun loadAd(listener: Listener) {
        handler.post {
            val error = WindMillAd.checkRequest(placementId)
            isReady = error == null
            if (error == null) listener.onAdLoadSuccess(placementId) else listener.onAdLoadError(error, placementId)
        }
    }

    fun show(container: ViewGroup?, listener: Listener) {
        val parent = container ?: (context as? Activity)?.window?.decorView as? ViewGroup
        if (!isReady || parent == null) {
            listener.onAdShowError(WindMillError(WindMillAd.ERROR_NOT_READY, "ad is not ready"), placementId)
            return
        }
        isReady = false
        val close = Runnable {
            if (view != null) {
                destroy()
                listener.onAdClosed(placementId)
            }
        }
        view = FrameLayout(parent.context).apply {
            setBackgroundColor(Color.parseColor("#37474F"))
            isClickable = true
            addView(TextView(context).apply {
                text = "广告 $format"
                setTextColor(Color.WHITE)
                textSize = 24f
            }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            addView(TextView(context).apply {
                text = if (format == Format.SPLASH) "跳过" else "关闭"
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.parseColor("#80000000"))
                setPadding(32, 16, 32, 16)
                setOnClickListener { close.run() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        }
        parent.addView(view, ViewGroup.LayoutParams(-1, -1))
        listener.onAdShow(placementId)
        when (format) {
            Format.SPLASH -> handler.postDelayed(close, SPLASH_TIME)
            Format.REWARD -> handler.postDelayed({ if (view != null) listener.onAdReward(placementId) }, REWARD_TIME)
            Format.INTERSTITIAL -> {}
        }
    }

    fun destroy() {
        isReady = false
        handler.removeCallbacksAndMessages(null)
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    companion object {
        const val SPLASH_TIME = 3000L
        const val REWARD_TIME = 5000L
    }
}
