/*
 * A window-only activity that displays a splash ad over its own decor view. showAd starts it with
 * no extras. Shown and failed ads are reported under the StartUp feature. On dismissal or failure
 * it caches a new splash ad for next time and then finishes itself.
 */
package purple.night.videopriva

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.callback.SplashAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.component.AppActivityLifecycleCallbacks
import purple.night.videopriva.utils.ReportUtil
import purple.night.videopriva.utils.ReportUtil.DotAdType

class SplashAdContainerActivity : Activity() {

    companion object {
        fun showAd(context: Context) {
            context.startActivity(Intent(context, SplashAdContainerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No layout is set, so the ad draws straight into the window's root view group.
        ShugeSdk.adHelper.showSplashAd(window.decorView as ViewGroup, object :
            SplashAdShowCallback {
            override fun onShown(adInfo: CustomAdInfo) {
                super.onShown(adInfo)
                //开屏广告展示埋点
                ReportUtil.adShow(adInfo, Feature.StartUp, DotAdType.Splash)
            }

            override fun onDismissed() {
                super.onDismissed()
                // 重新 cachedSplashAd
                AppActivityLifecycleCallbacks.cachedSplashAd()
                // Finishing after re-caching returns the user to the screen beneath this one.
                finish()
            }

            override fun onFailedToShow(customAdError: CustomAdError) {
                super.onFailedToShow(customAdError)
                //开屏广告加载失败埋点
                ReportUtil.adFail(customAdError, Feature.StartUp, DotAdType.Splash)
                // 重新 cachedSplashAd
                AppActivityLifecycleCallbacks.cachedSplashAd()
                // It finishes on failure as well, so a failed ad never leaves an empty screen
                // open.
                finish()
            }
        })
    }
}
