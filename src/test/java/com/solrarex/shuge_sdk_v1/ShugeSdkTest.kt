/*
 * Exercises ShugeSdk inside the app test harness: analytics init and properties, device id
 * caching, and the callbacks of each ad format. Each test first calls agree, then advances work
 * with idleFor or waitUntil from AppTest. The recorder appends one string per ad callback to
 * events, and the assertions compare those sequences in order.
 */
package com.solrarex.shuge_sdk_v1

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import cn.thinkingdata.analytics.ThinkingAnalytics
import com.solrarex.shuge_sdk_v1.ad.AdHelper
import com.solrarex.shuge_sdk_v1.ad.kt.callback.BannerAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.InterstitialAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.RewardedAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.SplashAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.withPostActions
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import purple.night.videopriva.AppTest
import purple.night.videopriva.R
import purple.night.videopriva.utils.mkvSet

class ShugeSdkTest : AppTest() {
    /**
     * recorder shares this list across all callback types, so one list shows the order of every ad
     * callback within a test.
     */
    private val events = mutableListOf<String>()

    /**
     * This is the analytics instance for the app's ta_app_id string, whose recorded events and
     * user properties the assertions read.
     */
    private fun ta() = ThinkingAnalytics.sharedInstance(app, app.getString(R.string.ta_app_id), "")

    @Test
    fun initThenTrackCarriesSuperAndUserProperties() {
        agree()
        // Init completes asynchronously, so both the oaid and the trust_id user property must be
        // present before tracking.
        waitUntil { ShugeSdk.localOaId != null && ta().userProperties.has("trust_id") }
        ShugeSdk.taSuperSet(JSONObject().put("channel", "official"))
        ShugeSdk.taTrack("password_set", JSONObject().put("step", 1))

        // The last tracked event must carry its own property, the super property and both device
        // ids.
        val props = ta().events.last().getJSONObject("properties")
        assertEquals(1, props.getInt("step"))
        assertEquals("official", props.getString("channel"))
        assertEquals(ShugeSdk.localTrustId, props.getString("trust_id"))
        assertEquals(ShugeSdk.localOaId, props.getString("oaid"))
        // The set-once user property keeps its first value.
        ShugeSdk.taUserSetOnce(JSONObject().put("trust_id", "other"))
        assertEquals(ShugeSdk.localTrustId, ta().userProperties.getString("trust_id"))
    }

    @Test
    fun deviceIdsAreFetchedOnceAndCached() {
        agree()
        waitUntil { ShugeSdk.localOaId != null }
        val trustId = ShugeSdk.localTrustId
        assertNotNull(trustId)
        // forceTrustId must return the cached id, not a different one.
        assertEquals(trustId, runBlocking { ShugeSdk.forceTrustId(app) })
        // A later start logs the user in and only starts the automatic events again.
        val before = ta().events.size
        // With a stored user id, the second init is expected to log in that account.
        mkvSet("config_user_id", "10001")
        agree()
        // This waits for at least one new event after the second init.
        waitUntil { ta().events.size > before }
        assertEquals("ta_app_start", ta().events.last().getString("#event_name"))
        assertEquals(trustId, ShugeSdk.localTrustId)
        assertEquals("10001", ta().accountId)
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val recorder = object : RewardedAdShowCallback, InterstitialAdShowCallback, SplashAdShowCallback, BannerAdShowCallback {
        override fun onShown(adInfo: CustomAdInfo) { events += "shown ${adInfo.placementId}" }
        override fun onFailedToShow(customAdError: CustomAdError) { events += "failed ${customAdError.code}" }
        override fun onDismissed() { events += "dismissed" }
        override fun onRewarded(adInfo: CustomAdInfo) { events += "rewarded" }
    }

    @Test
    fun splashShowsInItsContainerAndClosesByItself() {
        agree()
        val container = FrameLayout(app)
        // This is shown before any load, so it must fail with NOT_LOADED.
        ShugeSdk.adHelper.showSplashAd(container, recorder)
        ShugeSdk.adHelper.loadSplashAdOnly(app)
        // idleFor(0) runs pending tasks so the load completes.
        idleFor(0)
        ShugeSdk.adHelper.showSplashAd(container, recorder)
        assertEquals(1, container.childCount)
        // After 3000 ms the splash has closed itself, giving dismissed and an empty container.
        idleFor(3000)
        assertEquals(listOf("failed ${AdHelper.NOT_LOADED}", "shown splash-1", "dismissed"), events)
        assertEquals(0, container.childCount)
    }

    @Test
    fun interstitialAndRewardedRunTheirPostActions() {
        agree()
        val activity = activity()
        val posts = mutableListOf<String>()
        // withPostActions wraps recorder, so each callback is recorded in both events and posts.
        ShugeSdk.adHelper.showInterstitialAd(activity, (recorder as InterstitialAdShowCallback).withPostActions(
            onShownCallback = { posts += "shown" }, onDismissedCallback = { posts += "dismissed" }))
        idleFor(0)
        closeAd(activity)
        ShugeSdk.adHelper.showRewardAd(activity, (recorder as RewardedAdShowCallback).withPostActions(
            onShownCallback = { posts += "shown" }, onDismissedCallback = { posts += "dismissed" }), 8000)
        idleFor(0)
        // The rewarded callback is expected after 5000 ms of play and before closeAd.
        idleFor(5000)
        closeAd(activity)
        // A timeout of 0 must fail with TIMEOUT before anything shows.
        ShugeSdk.adHelper.showRewardAd(activity, (recorder as RewardedAdShowCallback).withPostActions(
            onFailedToShowCallback = { posts += "failed ${it.code}" }), 0)
        idleFor(0)
        assertEquals(
            listOf("shown interstitial-1", "dismissed", "shown reward-1", "rewarded", "dismissed", "failed ${AdHelper.TIMEOUT}"),
            events
        )
        // posts has no rewarded entry, because only the shown, dismissed and failed post actions
        // were given.
        assertEquals(listOf("shown", "dismissed", "shown", "dismissed", "failed ${AdHelper.TIMEOUT}"), posts)
    }

    @Test
    fun bannerRendersTheFeedAd() {
        agree()
        val container = FrameLayout(app)
        ShugeSdk.adHelper.showBannerAd(activity(), container, recorder)
        idleFor(0)
        assertEquals(listOf("shown feed-1"), events)
        // The feed ad sits in a FrameLayout wrapper inside the container, and that wrapper's first
        // child holds the text.
        assertEquals("广告 1", ((container.getChildAt(0) as FrameLayout).getChildAt(0) as TextView).text)
    }
}
