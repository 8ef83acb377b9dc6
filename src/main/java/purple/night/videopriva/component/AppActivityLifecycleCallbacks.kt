/*
 * Counts started activities to tell when the app moves between foreground and background. Each
 * start refreshes VIP state once privacy consent is stored, and a start from a zero count shows a
 * preloaded splash ad to non-VIP users. When the count drops back to zero, a pending app-icon
 * choice is applied by toggling launcher entry components. The ad flag sits in the companion
 * object, so cachedSplashAd must run and its load must finish before a return from the background
 * can show the ad.
 */
package purple.night.videopriva.component

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.callback.AdLoadCallback
import kotlinx.coroutines.launch

import purple.night.videopriva.AppVP
import purple.night.videopriva.SplashAdContainerActivity
import purple.night.videopriva.sAppContext
import purple.night.videopriva.ui.LogoFiveActivity
import purple.night.videopriva.ui.LogoFourActivity
import purple.night.videopriva.ui.LogoOneActivity
import purple.night.videopriva.ui.LogoSixActivity
import purple.night.videopriva.ui.LogoThreeActivity
import purple.night.videopriva.ui.LogoTwoActivity
import purple.night.videopriva.ui.MainLogoActivity
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.mkvSet

class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means the app is in
     * the background, e.g. one screen started and then stopped moves it 0, 1, 0.
     */
    private var showCount = 0

    override fun onActivityStarted(activity: Activity) {
        Log.d("AppActivityLifecycleCallbacks", "onActivityStarted() called with: activity = $activity")
        if (getBoolMkv("KEY_PRIVACY_AGREE", false)) {
            // Launched on AppVP.appScope so the start callback does not wait for the VIP check.
            AppVP.appScope.launch {
                ConfigHelper.checkVipState()
            }
        }
        // Back from the background: a cached splash ad is shown to non-VIP users.
        if (showCount == 0 && isSplashAdCached && ConfigHelper.isVip.value == false) {
            // Cleared before showing so one loaded ad is shown at most once; a null VIP value also
            // skips the ad, since only an explicit false passes the check.
            isSplashAdCached = false
            SplashAdContainerActivity.showAd(activity)
        }
        showCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // 应用进入后台时切换应用图标
        showCount--
        if (showCount == 0) {
            val currLogoName = getStrMkv("change_logo_name", "")
            if (currLogoName.isNotBlank()) {
                handleChangeAppLogo(currLogoName)
            }
        }
    }

    /**
     * 处理更改应用图标
     */
    private fun handleChangeAppLogo(enableClazzName: String) {
        // 先禁用所有图标入口，再启用选中的入口
        val disableClazz = listOf(
            LogoOneActivity::class.java.name,
            LogoTwoActivity::class.java.name,
            LogoThreeActivity::class.java.name,
            LogoFourActivity::class.java.name,
            LogoFiveActivity::class.java.name,
            LogoSixActivity::class.java.name,
            MainLogoActivity::class.java.name
        )
        for (item in disableClazz) {
            stopAppLogo(item)
        }
        enableAppLogo(enableClazzName)
        mkvSet("change_logo_name", "")
    }

    private fun stopAppLogo(clazzName: String) {
        val componentName = ComponentName(sAppContext, clazzName)
        sAppContext.packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun enableAppLogo(clazzName: String) {
        val componentName = ComponentName(sAppContext, clazzName)
        sAppContext.packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    companion object {
        private var isSplashAdCached = false

        /** Preloads the splash ad for the next return from the background. */
        fun cachedSplashAd() {
            // Reset first so a failed or still-pending load leaves the flag false; only onAdLoaded
            // sets it to true.
            isSplashAdCached = false
            ShugeSdk.adHelper.loadSplashAdOnly(sAppContext, callback = object : AdLoadCallback {
                override fun onAdLoaded() {
                    isSplashAdCached = true
                }
            })
        }
    }

    private fun isSelfActivity(activity: Activity) : Boolean {
        return activity.javaClass.simpleName.contains("purple.night.videopriva")
    }
}
