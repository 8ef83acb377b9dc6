package purple.night.videopriva.utils

import android.app.Activity
import backend.BackendServer
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import purple.night.videopriva.AppTest
import purple.night.videopriva.AppVP
import purple.night.videopriva.bean.ParamOrderStr

class CoreTest : AppTest() {

    @Test
    fun configIsFetchedSavedAndReadBack() {
        agreeWithConfig()
        assertTrue(ConfigHelper.configSave)
        // The backend numbers devices from 10001 and clears them on each start, so this test's
        // device is the first.
        assertEquals("10001", getStrMkv("config_user_id"))
        // The receiver form and the argument form of getStrMkv read the same store.
        assertEquals("official", "config_channel".getStrMkv())
        assertEquals(false, ConfigHelper.isOrganic.value)
        // Entry 1 lists products 101 and 102; 102 is the 18.5 monthly product checked next.
        assertEquals(listOf(101, 102), ConfigHelper.configPaidStyle.sub_config.first { it.entry_id == 1 }.sub_sku)
        assertEquals(18.5, ConfigHelper.configPaidSku.products.first { it.id == 102 }.amount, 0.0)
        assertEquals(true, ConfigHelper.configEnterProcess?.fail_paid_switch)
    }

    @Test
    fun unreachableBackendReportsFailureAndKeepsNoConfig() {
        agree()
        // With the server stopped, getConfig's request fails, and the callback gets false.
        BackendServer.stop()
        var result: Boolean? = null
        ConfigHelper.getConfig { result = it }
        waitUntil { result != null }
        assertEquals(false, result)
        assertFalse(ConfigHelper.configSave)
        assertNull(ConfigHelper.configEnterProcess)
        // With no config, paid content is off and every ad counts as closed.
        assertFalse(PaidPageUtil.shouldShowPaidContent(1))
        assertTrue(PaidPageUtil.isAllAdClosed())
    }

    @Test
    fun paidSwitchesAreReadPerEntryAndVipClosesThem() {
        agreeWithConfig()
        assertTrue(PaidPageUtil.shouldShowPaidContent(1))
        assertTrue(PaidPageUtil.shouldShowPaidContentRetention(1))
        // Entry 1 has retention on and entry 2 has it off. Entry 4 shows an ad but no paid
        // content, and entry 6 shows no ad.
        assertFalse(PaidPageUtil.shouldShowPaidContentRetention(2))
        assertFalse(PaidPageUtil.shouldShowPaidContent(4))
        assertTrue(PaidPageUtil.shouldShowAd(4))
        assertFalse(PaidPageUtil.shouldShowAd(6))
        assertFalse(PaidPageUtil.shouldShowPaidContent(12))
        assertFalse(PaidPageUtil.isAllAdClosed())

        // Once the user is VIP, paid content and ads are off even for entries whose switches are
        // on.
        ConfigHelper.updateVipState(true)
        assertFalse(PaidPageUtil.shouldShowPaidContent(1))
        assertFalse(PaidPageUtil.shouldShowAd(4))
        assertTrue(PaidPageUtil.isAllAdClosed())
    }

    @Test
    fun noAdSwitchOnMeansAllAdsClosed() {
        // Turns ad_switch off in every entry before the fetch; isAllAdClosed is then true while
        // not VIP.
        BackendServer.data["config"].asJsonObject["lightspeed_paid_switch"].asJsonObject["switch_config"].asJsonArray
            .forEach { (it as JsonObject).addProperty("ad_switch", false) }
        agreeWithConfig()
        assertTrue(PaidPageUtil.isAllAdClosed())
    }

    @Test
    fun storageHelpersShareOneStore() {
        "KEY_PRIVACY_AGREE".mkvSet(true)
        assertTrue(getBoolMkv("KEY_PRIVACY_AGREE", false))
        mkvSet("PW_STATE", 1)
        assertEquals(1, getIntMkv("PW_STATE", 0))
        mkvSet("PW_KEY_VIDEO", "1234")
        assertEquals("1234", "PW_KEY_VIDEO".getStrMkv())
        // A missing key gives "" for strings and false for booleans when no default is passed.
        assertEquals("", getStrMkv("missing"))
        assertFalse("missing".getBoolMkv())
    }

    @Test
    fun vipStateReachesObservers() {
        agreeWithConfig()
        val seen = mutableListOf<Boolean>()
        // Expected values: observeForever delivers the current false at once, checkVipState
        // delivers false, and the check after payment delivers true.
        ConfigHelper.isVip.observeForever { seen += it }
        runBlocking { ConfigHelper.checkVipState() }
        val order = runBlocking { AppVP.remoteRepository.getOrderStr(ParamOrderStr("101", "年费会员", 98.0)) }
        // The backend writes the configured amount into total_amount, so 98.0 appears as passed.
        assertTrue(order!!.orderStr.contains("total_amount=98.0"))
        // Records the one order's trade number as paid, making its user VIP on the backend's next
        // /vip answer.
        BackendServer.recordPayment(BackendServer.orders.single()["out_trade_no"].asString)
        // Every activity start asks the backend again.
        Robolectric.buildActivity(Activity::class.java).setup()
        waitUntil { seen.size == 3 }
        assertEquals(listOf(false, false, true), seen)
        assertTrue(getBoolMkv("config_is_vip"))
    }
}
