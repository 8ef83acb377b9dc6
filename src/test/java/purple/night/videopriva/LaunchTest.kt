/*
 * Covers the launch path: the launcher screen and its optional password lock, the privacy consent
 * dialog on the startup screen, and where startup sends the user based on organic status, the
 * paywall switch and resource loading. State is set before each activity is built, through the mkv
 * keys the app reads (lock state, code, first-unlock flag, consent) and through the served data in
 * BackendServer.data. Timed steps are advanced with idleFor, so the delays asserted below count
 * main-looper time, not wall time.
 */
package purple.night.videopriva

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import backend.BackendServer
import com.solrarex.shuge_sdk_v1.ShugeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import purple.night.videopriva.feature.home.folder.PlayerEncryptActivity
import purple.night.videopriva.feature.subscription.SubPayActivity
import purple.night.videopriva.ui.H5Activity
import purple.night.videopriva.ui.MainLogoActivity
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.LiveDataUtils
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.mkvSet

class LaunchTest : AppTest() {

    /**
     * The instance built here is cast to PlayerEncryptActivity in a later test, so
     * MainLogoActivity is a subclass of the lock screen and shares its binding.
     */
    private fun launcher() = Robolectric.buildActivity(MainLogoActivity::class.java).setup().get()

    private fun startup() = Robolectric.buildActivity(StartupActivity::class.java).setup().get()

    @Test
    fun withoutPasswordTheLauncherGoesStraightToStartup() {
        // With no lock state stored, the launcher forwards to StartupActivity and finishes itself.
        val activity = launcher()
        assertEquals(StartupActivity::class.java.name, activity.next().component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savedPasswordMustBeEnteredRight() {
        // PW_STATE 1 turns the lock on and PW_KEY_VIDEO holds the code. With PW_FIRST true, the
        // tip shows the stored code.
        mkvSet("PW_STATE", 1)
        mkvSet("PW_KEY_VIDEO", "2580")
        mkvSet("PW_FIRST", true)
        agree()
        val activity = launcher() as PlayerEncryptActivity
        assertEquals("您设置的密码为：2580", activity.binding.pwTipsTv.text.toString())
        // Setting the whole text triggers the check. A wrong code shows a toast and clears the
        // field.
        activity.binding.pwInputView.setText("1111")
        assertEquals("密码输入有误，请校验后重新输入", ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.binding.pwInputView.text.toString())
        activity.binding.pwInputView.setText("2580")
        // The right code forwards to startup.
        assertEquals(StartupActivity::class.java.name, activity.next().component?.className)
        // The reminder is shown on the first unlock only.
        val again = launcher() as PlayerEncryptActivity
        assertEquals(android.view.View.GONE, again.binding.pwTipsTv.visibility)
    }

    @Test
    fun passwordIsSetFromTheHomeEntryThenUnlocks() {
        agree()
        // FROM_SET opens the lock screen in setting mode, the way the home entry does.
        val activity = Robolectric.buildActivity(
            PlayerEncryptActivity::class.java,
            Intent(app, PlayerEncryptActivity::class.java).putExtra("FROM_SET", true)
        ).setup().get()
        activity.binding.setPwTv.performClick()
        // In setting mode, entering a code saves it under PW_KEY_VIDEO at once and shows it back
        // in the result text.
        activity.binding.pwInputView.setText("1357")
        assertEquals("1357", getStrMkv("PW_KEY_VIDEO"))
        assertEquals("您的密码是：1357，请务必牢记！", activity.binding.setPwResultTv.text.toString())
        // Start switches the same activity to input mode, with the new code as its tip.
        activity.binding.startPwTv.performClick()
        assertEquals("输入密码", activity.binding.titleTv.text)
        assertEquals("您设置的密码为：1357", activity.binding.pwTipsTv.text.toString())
    }

    @Test
    fun privacyLinksOpenTheirPagesAndDeclineCloses() {
        val activity = startup()
        val desTv = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.desTv)
        // The consent text carries exactly 4 clickable spans. The test checks that the first opens
        // the user-agreement page and the last opens H5Activity.
        val spans = (desTv.text as Spanned).getSpans(0, desTv.text.length, ClickableSpan::class.java)
        assertEquals(4, spans.size)
        spans.first().onClick(desTv)
        assertEquals("USER_AGREEMENT", activity.next().getStringExtra("url_type"))
        spans.last().onClick(desTv)
        assertEquals(H5Activity::class.java.name, activity.next().component?.className)
        // Declining finishes startup and leaves KEY_PRIVACY_AGREE false.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.cancelTv).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(!getBoolMkv("KEY_PRIVACY_AGREE"))
    }

    @Test
    fun agreeStoresConsentStartsTheSdkAndFetchesConfig() {
        startup()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.submitTv).performClick()
        assertTrue(!dialog.isShowing)
        assertTrue(getBoolMkv("KEY_PRIVACY_AGREE"))
        ShugeSdk.adHelper
        // Agreeing also starts the config fetch, and ConfigHelper.configSave turns true once that
        // fetch has landed.
        waitUntil { ConfigHelper.configSave }
    }

    @Test
    fun firstNonOrganicStartLoadsResourcesThenPaywallThenSplashThenHome() {
        agree()
        val startup = startup()
        // The served data is expected to mark this install non-organic. Startup waits for that
        // result and then, after a short delay, starts ResourceLoadActivity.
        waitUntil { ConfigHelper.isOrganic.value == false }
        idleFor(100)
        val load = Robolectric.buildActivity(ResourceLoadActivity::class.java, startup.next()).setup().get()
        // Loading must finish within 3000 ms of looper time and set resourceLoadSuccess to true.
        // Startup then starts the paywall.
        idleFor(3000)
        assertTrue(load.isFinishing)
        assertEquals(true, LiveDataUtils.resourceLoadSuccess.value)
        val paywall = startup.next()
        assertEquals(SubPayActivity::class.java.name, paywall.component?.className)
        // Cancelling the paywall does not start home at once. The splash covers the screen first,
        // and home starts only after another 3000 ms.
        shadowOf(startup).receiveResult(paywall, Activity.RESULT_CANCELED, null)
        // The splash ad covers the screen for its time, then home follows.
        assertEquals(null, shadowOf(startup).peekNextStartedActivity())
        idleFor(3000)
        assertEquals(MainActivity::class.java.name, startup.next().component?.className)
    }

    @Test
    fun organicStartWithPaywallOffGoesHome() {
        // With organic set to true and paid_switch off in entry 0 of switch_config, startup skips
        // resource loading and the paywall and reaches home within 6000 ms.
        BackendServer.data.addProperty("organic", true)
        BackendServer.data["config"].asJsonObject["lightspeed_paid_switch"].asJsonObject["switch_config"].asJsonArray[0]
            .asJsonObject.addProperty("paid_switch", false)
        agree()
        val startup = startup()
        waitUntil { ConfigHelper.isOrganic.value == true }
        idleFor(6000)
        assertEquals(MainActivity::class.java.name, startup.next().component?.className)
    }
}
