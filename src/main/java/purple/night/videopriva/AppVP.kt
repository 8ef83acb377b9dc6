/*
 * Records the application and its context in globals, registers the activity lifecycle callbacks,
 * and starts the third-party SDKs only when the privacy agreement flag is stored. initThirdSdk
 * starts the shared SDK with a config built from string resources, the package version and the
 * stored user id, then asks for the SM id and the OAID.
 */
package purple.night.videopriva

import android.app.Application
import android.content.Context
import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.model.AdInitConfig
import com.solrarex.shuge_sdk_v1.model.DUConfig
import com.solrarex.shuge_sdk_v1.model.ShugeSdkConfig
import com.solrarex.shuge_sdk_v1.model.SigMobAdUnitConfig
import com.solrarex.shuge_sdk_v1.model.TAConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import purple.night.videopriva.component.AppActivityLifecycleCallbacks
import purple.night.videopriva.repo.RemoteRepository
import purple.night.videopriva.utils.OAIDUtil
import purple.night.videopriva.utils.SMHelper
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getStrMkv

/**
 * Set in onCreate; reading it earlier, as the remoteRepository lazy does on first use, throws
 * UninitializedPropertyAccessException.
 */
lateinit var sAppContext: Context

class AppVP : Application() {

    companion object {
        /**
         * SupervisorJob keeps one failed child from cancelling the scope and its other children;
         * work starts on the main thread.
         */
        val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /** The backend's base URL is the setting api_base_url. */
        val remoteRepository by lazy { RemoteRepository(sAppContext.getString(R.string.api_base_url)) }

        private lateinit var instance: AppVP

        /**
         * Throws before onCreate has run, since instance is lateinit.
         */
        fun getInstance() = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        sAppContext = this
        registerActivityLifecycleCallbacks(AppActivityLifecycleCallbacks())
        // Third-party parts start only once the privacy agreement is stored.
        if (getBoolMkv("KEY_PRIVACY_AGREE", false)) {
            initThirdSdk()
        }
    }

    fun initThirdSdk() {
        ShugeSdk.initSdk(this, appScope, createSdkConfig())
        appScope.launch { SMHelper.getSMId(this@AppVP) }
        // The OAID callback here ignores the result.
        OAIDUtil.getOaid(this) {}
    }

    private fun createSdkConfig(): ShugeSdkConfig {
        // The config takes versionCode and versionName from this package's info; a null
        // versionName is passed as an empty string.
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // An empty stored id becomes null: TAConfig then gets null as loginId, and AdInitConfig
        // gets an empty userId.
        val userId = getStrMkv("config_user_id").ifEmpty { null }
        return ShugeSdkConfig(
            DUConfig(getString(R.string.du_channel), getString(R.string.du_message)),
            TAConfig(getString(R.string.ta_app_id), getString(R.string.api_base_url), userId),
            AdInitConfig(
                adAppId = getString(R.string.ad_app_id),
                selfAppId = packageName,
                enableUsingAppList = false,
                adGroup = getString(R.string.ad_group),
                isTest = false,
                userId = userId ?: "",
                adLoaders = emptyList()
            ),
            SigMobAdUnitConfig(
                getString(R.string.ad_reward_unit_id),
                getString(R.string.ad_interstitial_unit_id),
                getString(R.string.ad_feed_unit_id),
                getString(R.string.ad_splash_unit_id)
            ),
            packageInfo.versionCode,
            packageInfo.versionName ?: ""
        )
    }
}
