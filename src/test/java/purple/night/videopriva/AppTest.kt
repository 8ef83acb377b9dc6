package purple.night.videopriva

import android.os.Looper
import backend.BackendServer
import com.alipay.sdk.app.PayTask
import java.time.Duration
import org.junit.Before
import org.junit.runner.RunWith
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
        ConfigHelper.isOrganic.value = null
        LiveDataUtils.resourceLoadSuccess.value = null
        PayTask.approvePayments = false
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
