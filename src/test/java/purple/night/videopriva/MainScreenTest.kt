/*
 * Checks MainActivity's tabs and home entries against their ad and paywall rules. Ad activity is
 * read from the tracked analytics events, as "ad_show" plus the ad type. Reward, task and
 * failed-payment dialogs are driven by clicking their buttons, and ad overlays are closed with
 * closeAd. Entries in switch_config are edited before launchMain to change which features are
 * paid. Outgoing intents are read with next(), and paywall results are returned with
 * receiveResult, so the same activity instance reacts as it would after a real return.
 */
package purple.night.videopriva

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.VipInterceptor
import purple.night.videopriva.dialog.RewardAdDialog
import purple.night.videopriva.feature.home.HomeFragment
import purple.night.videopriva.feature.home.folder.PlayerEncryptActivity
import purple.night.videopriva.feature.home.icon_replacement.SelectLogoActivity
import purple.night.videopriva.feature.subscription.SubPayActivity
import purple.night.videopriva.mine.MineFragment
import purple.night.videopriva.ui.FeedbackActivity
import purple.night.videopriva.ui.H5Activity
import purple.night.videopriva.utils.UserActionUtil
import purple.night.videopriva.wallpaper.WallpaperFragment
import purple.night.videopriva.ui.SubPayActivity as MineSubPayActivity

class MainScreenTest : AppTest() {

    /**
     * The current tab is the primary navigation fragment inside the nav host.
     */
    private fun MainActivity.tab(): Any? = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
        as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun MainActivity.home() = tab() as HomeFragment

    private fun MainActivity.select(id: Int) {
        findViewById<View>(id).performClick()
        idleFor(0)
    }

    /**
     * Shown dialogs stay in Robolectric's list after they close, so the newest RewardAdDialog is
     * taken.
     */
    private fun rewardDialog() = ShadowDialog.getShownDialogs().filterIsInstance<RewardAdDialog>().last()

    /**
     * Counts interstitials shown so far. Tests compare against the count taken before their own
     * actions, not against a fixed number.
     */
    private fun interstitials() = trackedEvents().count { it == "ad_show Interstitial" }

    /**
     * The live switch_config array in the served data. Edits made before launchMain show up in the
     * config it fetches.
     */
    private fun switches() = BackendServer.data["config"].asJsonObject["lightspeed_paid_switch"].asJsonObject["switch_config"].asJsonArray

    @Test
    fun tabsReachTheirFragmentsAndTheInterstitialKeepsItsRules() {
        val main = launchMain()
        val before = interstitials()
        main.select(R.id.navigation_wallpaper)
        assertTrue(main.tab() is WallpaperFragment)
        // Switching tabs alone shows no interstitial.
        assertEquals("no interstitial before a feature was used", before, interstitials())

        // Once a feature use is recorded, the next tab switch shows exactly one interstitial.
        // After that ad is closed, another switch within 60 s shows none.
        UserActionUtil.setClickAvailableFunction()
        main.select(R.id.navigation_mine)
        assertTrue(main.tab() is MineFragment)
        assertEquals(before + 1, interstitials())
        closeAd(main)
        main.select(R.id.navigation_home)
        assertTrue(main.tab() is HomeFragment)
        assertEquals("no second tab interstitial within 60 s", before + 1, interstitials())
    }

    @Test
    fun homeEntriesFollowThePaidSwitchesAndAnEarnedRewardOpensTheFeature() {
        val main = launchMain()
        val home = main.home()
        // Home shows a banner ad on launch.
        assertTrue(trackedEvents().contains("ad_show Banner"))
        home.binding.flMainVipApply.performClick()
        // The VIP button opens the paywall with a MainScreenButton interceptor in its extra.
        assertTrue(main.next().getStringExtra("sub_page_interceptor_arg")!!.contains("MainScreenButton"))
        home.binding.replaceAppIconLayout.performClick()
        assertEquals(SelectLogoActivity::class.java.name, main.next().component?.className)

        // Privacy film opens the paywall. A RESULT_OK with no data opens nothing, while a result
        // that carries a PrivacyFilm VipInterceptor as JSON brings up the reward dialog for that
        // feature.
        home.binding.privacyFilmLayout.performClick()
        val paywall = main.next()
        assertEquals(SubPayActivity::class.java.name, paywall.component?.className)
        shadowOf(main).receiveResult(paywall, Activity.RESULT_OK, null)
        assertTrue("a paywall that hands back nothing opens nothing", ShadowDialog.getShownDialogs().none { it is RewardAdDialog })
        val back = Intent().putExtra("sub_page_interceptor_arg", Gson().toJson(VipInterceptor(Feature.PrivacyFilm)))
        shadowOf(main).receiveResult(paywall, Activity.RESULT_OK, back)
        assertTrue(rewardDialog().isShowing)

        // Closing the ad right after watch is tapped earns nothing, so no activity starts.
        home.binding.playerEncryptLayout.performClick()
        rewardDialog().findViewById<View>(R.id.btn_watch).performClick()
        idleFor(0)
        closeAd(main)
        assertEquals("an ad closed before its reward opens nothing", null, shadowOf(main).peekNextStartedActivity())

        home.binding.playerEncryptLayout.performClick()
        rewardDialog().findViewById<View>(R.id.btn_watch).performClick()
        idleFor(0)
        // The second run closes the ad only after 5000 ms of looper time. That earns the reward
        // and starts PlayerEncryptActivity in setting mode.
        idleFor(5000)
        closeAd(main)
        val opened = main.next()
        assertEquals(PlayerEncryptActivity::class.java.name, opened.component?.className)
        assertTrue(opened.getBooleanExtra("FROM_SET", false))
    }

    @Test
    fun hotVideoTaskDialogAdvancesAfterAClosedAd() {
        // Only paid_switch is off here, so the hot-video tab still asks for a reward ad. The first
        // closed ad brings a task dialog at 0.0%, and confirming plus one more closed ad moves it
        // to 50% with a prompt to watch one more.
        switches()[7].asJsonObject.addProperty("paid_switch", false)
        val main = launchMain()
        main.home().binding.rvHotVideoTab.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rewardDialog().findViewById<View>(R.id.btn_watch).performClick()
        idleFor(0)
        closeAd(main)
        val task = ShadowDialog.getLatestDialog()
        // The two progress texts are formatted differently, 0.0% and then 50%, and are asserted
        // exactly as shown.
        assertEquals("0.0%", task.findViewById<TextView>(R.id.progressText).text)
        task.findViewById<View>(R.id.confirm_button).performClick()
        idleFor(0)
        closeAd(main)
        val next = ShadowDialog.getLatestDialog()
        assertEquals("50%", next.findViewById<TextView>(R.id.progressText).text)
        assertEquals("还差一点，再看一个视频吧～", next.findViewById<TextView>(R.id.description).text)
    }

    @Test
    fun firstStartOffersTheFailedPaymentDialog() {
        // On the first launch the newest dialog is the failed-payment offer. Going to subscribe
        // opens the paywall tagged PaymentFailedSub and tracks both the show and the click events.
        val main = launchMain()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_go_sub).performClick()
        val paywall = main.next()
        assertEquals(SubPayActivity::class.java.name, paywall.component?.className)
        assertTrue(paywall.getStringExtra("sub_page_interceptor_arg")!!.contains("PaymentFailedSub"))
        assertTrue(trackedEvents().containsAll(listOf("paid_fail_pop_show", "paid_fail_pop_click")))
    }

    @Test
    fun mineShowsAndCopiesTheUserIdAndOpensItsEntries() {
        val main = launchMain()
        main.select(R.id.navigation_mine)
        val mine = main.tab() as MineFragment
        val root = mine.requireView()
        assertEquals("ID:10001", root.findViewById<TextView>(R.id.user_id_text_view).text)
        // The id shown as ID:10001 must be copied to the clipboard without its prefix, and a
        // copied toast must follow.
        root.findViewById<View>(R.id.copy_button).performClick()
        assertEquals("10001", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        root.findViewById<View>(R.id.vip_entry_button).performClick()
        // The VIP entry opens the ui SubPayActivity with entry_id 5. This is a different class
        // from the feature paywall used on home.
        main.next().run { assertEquals(MineSubPayActivity::class.java.name, component?.className); assertEquals(5, getIntExtra("entry_id", 0)) }
        root.findViewById<View>(R.id.feedback_layout).performClick()
        assertEquals(FeedbackActivity::class.java.name, main.next().component?.className)
        // The privacy and agreement rows open H5Activity, told apart only by their url_type extra.
        root.findViewById<View>(R.id.privacy_layout).performClick()
        assertEquals("PRIVACY_POLICY", main.next().getStringExtra("url_type"))
        root.findViewById<View>(R.id.agreement_layout).performClick()
        main.next().run { assertEquals(H5Activity::class.java.name, component?.className); assertEquals("USER_AGREEMENT", getStringExtra("url_type")) }
    }

    @Test
    fun returnFromTheBackgroundShowsTheCachedSplash() {
        agreeWithConfig()
        // Built by hand instead of with launchMain, so the controller can be stopped and started
        // again.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleFor(0)
        // A stop followed by a start, standing for a return from the background, must start
        // SplashAdContainerActivity.
        controller.pause().stop()
        controller.start()
        val open = controller.get().next()
        assertEquals(SplashAdContainerActivity::class.java.name, open.component?.className)
        val splash = Robolectric.buildActivity(SplashAdContainerActivity::class.java, open).setup().get()
        // The splash must track its ad_show as the newest event and finish after 3000 ms of looper
        // time.
        assertTrue(trackedEvents().last() == "ad_show Splash")
        idleFor(3000)
        assertTrue(splash.isFinishing)
    }
}
