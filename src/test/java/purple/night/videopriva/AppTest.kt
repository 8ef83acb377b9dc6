package purple.night.videopriva

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.LiveData
import backend.BackendServer
import cn.thinkingdata.analytics.ThinkingAnalytics
import com.alipay.sdk.app.PayTask
import java.time.Duration
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.LiveDataUtils
import purple.night.videopriva.utils.mkvSet

/**
 * Robolectric has created AppVP; each test starts with a fresh backend stand-in and app state.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: AppVP get() = AppVP.getInstance()

    @Before
    fun resetApp() {
        BackendServer.start(app.getString(R.string.api_base_url))
        ConfigHelper.isVip.value = false
        ConfigHelper.isOrganic.unset()
        LiveDataUtils.resourceLoadSuccess.unset()
        PayTask.approvePayments = false
    }

    /** Back to no value, as in a new process: these live data outlive the test's application. */
    private fun LiveData<*>.unset() {
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        LiveData::class.java.getDeclaredField("mData").apply { isAccessible = true }.set(this, notSet)
        LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }.setInt(this, -1)
    }

    /** What the privacy dialog's agree button does. */
    fun agree() {
        mkvSet("KEY_PRIVACY_AGREE", true)
        app.initThirdSdk()
    }

    /** Agreed, with the config fetched from the backend stand-in. */
    fun agreeWithConfig() {
        agree()
        var done = false
        ConfigHelper.getConfig { done = it }
        waitUntil { done }
    }

    /** The analytics events tracked so far, by name and ad type. */
    fun trackedEvents() = ThinkingAnalytics.sharedInstance(app, app.getString(R.string.ta_app_id), "").events
        .map { (it.getString("#event_name") + " " + it.getJSONObject("properties").optString("ad_type")).trim() }

    /** MainActivity as the launch chain opens it: consent given and config fetched. */
    fun launchMain(): MainActivity {
        agreeWithConfig()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /** Taps the close button of the ad placeholder over the activity. */
    fun closeAd(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        (decor.getChildAt(decor.childCount - 1) as ViewGroup).children.last().performClick()
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper until the background work behind condition has landed. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }
}
