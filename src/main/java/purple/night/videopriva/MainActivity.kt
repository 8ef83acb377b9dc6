/*
 * Hosts the bottom-navigation screen and shows interstitial ads when the user switches tabs, for
 * users whose VIP flag is false. An ad on a tab switch is offered until one has been shown, then
 * only once more than 60 seconds have passed since the last one shown. initialize() gets the ad
 * helper, wires the tabs, reports the main-screen show once per view model, and starts the startup
 * ad. onDestroy() releases the helper. The two show methods wrap the caller's callback so that
 * loading, reporting and the playing flag are updated before the caller's own handlers run.
 */
package purple.night.videopriva

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.viewModels
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.AdHelper
import com.solrarex.shuge_sdk_v1.ad.kt.callback.InterstitialAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.RewardedAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.withPostActions
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.component.AppActivityLifecycleCallbacks
import purple.night.videopriva.databinding.ActivityMainBinding
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.ReportUtil
import purple.night.videopriva.utils.ReportUtil.DotAdType
import purple.night.videopriva.utils.UserActionUtil
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.shuDot

class MainActivity : BaseActivity<ActivityMainBinding>() {

    private var currentSelectedItemId: Int? = null
    private var adHelper: AdHelper? = null
    /**
     * Set true when an interstitial is shown and false when it is dismissed or fails. While it is
     * true, a new request is dropped, so ads do not stack.
     */
    private var isPlayingInterstitialAd = false

    // 第一次切换到tab后不展示插屏， 大于60s后 切换到tab 都展示插屏
    private var lastChangeTabAdShowTime: Long = System.currentTimeMillis()
    /**
     * Set only in the onShown callback, so a skipped or failed ad leaves the next tab switch still
     * eligible.
     */
    private var isTabInterstitialAdPlayed = false

    private val viewModel: MainViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    override fun initData() {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the incoming intent with an empty one, so later reads of the intent see no
        // extras from the relaunch.
        setIntent(Intent())
    }

    override fun initialize(savedInstanceState: Bundle?) {
        adHelper = ShugeSdk.adHelper

        val navController = findNavController(R.id.nav_host_fragment_activity_main)

        binding.navView.itemIconTintList = null
        binding.navView.setupWithNavController(navController)
        // This replaces the listener that setupWithNavController installed, which is why
        // navigation is done by hand at the end of the block.
        binding.navView.setOnItemSelectedListener { item ->
            val now = System.currentTimeMillis()
            // Example: last ad shown at 0 ms and tap at 61000 ms gives an interval of 61000, which
            // is above 60000, so an ad may show.
            val interval = now - lastChangeTabAdShowTime

            val itemId = item.itemId
            // Re-tapping the current tab skips reporting and ads but still reaches the navigation
            // call below.
            if (currentSelectedItemId == null || itemId != currentSelectedItemId) {
                Log.d("MainActivity", "initialize() called with: item = $item")
                currentSelectedItemId = item.itemId

                // 只有切换 tab 后才显示插屏
                var feature: Feature? = null
                when (itemId) {
                    R.id.navigation_home -> {
                        feature = Feature.MainScreen
                    }

                    R.id.navigation_wallpaper -> {
                        feature = Feature.Wallpaper
                        // 功能点击埋点
                        shuDot("main_function", mapOf("sub_function" to Feature.Wallpaper.entryId))
                    }

                    R.id.navigation_mine -> {
                        feature = Feature.Mine
                        // 功能点击埋点
                        shuDot("main_function", mapOf("sub_function" to Feature.Mine.entryId))
                    }
                }
                // Before the first tab ad is shown, the interval is ignored. After that, taps
                // within 60000 ms of the last shown ad get no ad.
                if (!isTabInterstitialAdPlayed || interval > 60 * 1000) {
                    feature?.let {
                        // A null VIP value fails this check too, so ads show only when VIP is
                        // known to be false.
                        if (ConfigHelper.isVip.value == false) {
                            showInterstitialAd(it, object : InterstitialAdShowCallback {
                                override fun onShown(adInfo: CustomAdInfo) {
                                    // 记录 tab 插屏已展示及展示时间
                                    isTabInterstitialAdPlayed = true
                                    lastChangeTabAdShowTime = System.currentTimeMillis()
                                }
                            })
                        }
                    }
                }
            }

            // Its result is the listener's return value and decides whether the tapped item is
            // drawn as selected.
            NavigationUI.onNavDestinationSelected(item, navController)
        }

        // Seeds the start tab so a first tap on home is not treated as a switch.
        currentSelectedItemId = R.id.navigation_home

        // The flag lives in the view model, so recreating the activity does not send the report
        // again. is_first_time defaults to true until it is stored as false just below.
        if (!viewModel.isAppMainShowReported()) {
            shuDot(
                "app_main_show",
                mapOf("is_first_time" to if (getBoolMkv("is_first_time", true)) 1 else 0)
            )
            mkvSet("is_first_time", false)
            viewModel.setAppMainShowReported()
        }

        // Only for non-VIP users: caches a splash ad for later use and requests the startup
        // interstitial.
        if (ConfigHelper.isVip.value == false) {
            AppActivityLifecycleCallbacks.cachedSplashAd()
            showInterstitialAd(Feature.StartUp)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper bound to this activity. Nulling it makes any later show call a
        // no-op.
        adHelper?.onDestroy(this)
        adHelper = null
    }

    /**
     * The loading indicator appears before the request and is dismissed whether the ad is shown,
     * fails or is dismissed. maxWaitingTime, in milliseconds, is passed to the helper. is_auto
     * only affects the shown report.
     */
    fun showRewardedAd(
        feature: Feature,
        callback: RewardedAdShowCallback = object : RewardedAdShowCallback {},
        maxWaitingTime: Long = 8000L,
        is_auto:Boolean = false
    ) {
        showLoading()

        val postCallback = callback.withPostActions(onShownCallback = {
            dismissLoading()
            //展示激励广告埋点
            ReportUtil.adShow(it, feature, DotAdType.Reward,is_auto)
        }, onFailedToShowCallback = {
            dismissLoading()
            Toast.makeText(this, "广告加载失败", Toast.LENGTH_SHORT).show()
            //激励广告加载失败埋点
            ReportUtil.adFail(it, feature, DotAdType.Reward)
        }, onDismissedCallback = {
            dismissLoading()
        })
        adHelper?.showRewardAd(this, postCallback, maxWaitingTime = maxWaitingTime)
    }

    fun showInterstitialAd(
        feature: Feature,
        callback: InterstitialAdShowCallback = object : InterstitialAdShowCallback {},
        ) {
        // Returns with no request and no report until the user has used a function.
        if (!UserActionUtil.hasClickAvailableFunction()) return

        val postCallback = callback.withPostActions(onShownCallback = {
            isPlayingInterstitialAd = true
            //展示插屏广告埋点
            ReportUtil.adShow(it, feature, DotAdType.Interstitial)
        }, onFailedToShowCallback = {
            isPlayingInterstitialAd = false
            //插屏广告加载失败埋点
            ReportUtil.adFail(it, feature, DotAdType.Interstitial)
        }, onDismissedCallback = {
            isPlayingInterstitialAd = false
        })
        // The wrapped callback is built even when this check drops the request.
        if (!isPlayingInterstitialAd) {
            adHelper?.showInterstitialAd(this, postCallback)
        }
    }
}
