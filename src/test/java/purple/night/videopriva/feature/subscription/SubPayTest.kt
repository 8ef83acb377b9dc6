/*
 * Tests both paid pages. One is the feature page, launched by PaidPageUtil with a VipInterceptor.
 * The other is the Mine page, launched with an entry id. Both launches go through one host
 * activity's launcher. open then builds the started page from the intent the host's shadow
 * recorded. Tests edit BackendServer.data before agreeWithConfig, because the backend copies
 * data["config"] afresh on each /config request. Payment outcome comes from the PayTask stub's
 * approvePayments flag.
 */
package purple.night.videopriva.feature.subscription

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import backend.BackendServer
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import purple.night.videopriva.AppTest
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.VipInterceptor
import purple.night.videopriva.databinding.ActivitySubPayBinding
import purple.night.videopriva.ui.SubPayActivity as MineSubPayActivity
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.PaidPageUtil

class SubPayTest : AppTest() {

    /**
     * A real ComponentActivity, so its activityResultRegistry can hold the launcher that both page
     * kinds are started through.
     */
    private val host by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }
    /**
     * The result callback is empty; results are checked on the page's shadow instead.
     */
    private val launcher by lazy { host.activityResultRegistry.register("pay", ActivityResultContracts.StartActivityForResult()) {} }

    /** The feature paid page, opened as PaidPageUtil opens it. */
    private fun featurePage(feature: Feature): SubPayActivity {
        PaidPageUtil.launchPaidPage(host, launcher, VipInterceptor(feature, "2"))
        return open(SubPayActivity::class.java)
    }

    /** The paid page of Mine and the old start, opened with its entry id. */
    private fun minePage(entryId: Int): MineSubPayActivity {
        MineSubPayActivity.launch(Intent(host, MineSubPayActivity::class.java), launcher, entryId)
        return open(MineSubPayActivity::class.java)
    }

    /**
     * nextStartedActivityForResult takes the most recent start from the host's shadow, so each
     * page must be opened right after its own launch.
     */
    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type, shadowOf(host).nextStartedActivityForResult.intent).setup().get()

    /**
     * The cast holds only for BaseActivity pages whose binding is ActivitySubPayBinding, which
     * both page classes use here.
     */
    private val Activity.pay get() = (this as BaseActivity<*>).binding as ActivitySubPayBinding

    private fun installAlipay() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Pay" } }
    )

    @Test
    fun eachPageShowsThePlansOfItsEntry() {
        // Entry 9 gets an empty plan list before the config is fetched, so the page for that entry
        // has no plans to show.
        BackendServer.data["config"].asJsonObject["lightspeed_paid_style"].asJsonObject["sub_config"].asJsonArray
            .map { it.asJsonObject }.first { it["entry_id"].asInt == 9 }.add("sub_sku", JsonArray())
        agreeWithConfig()
        featurePage(Feature.StartUp).pay.run {
            // StartUp puts the annual plan first. The daily price is 98 / 365 = 0.268…, shown
            // rounded to 0.27; the second plan is the monthly one at 18.5.
            assertEquals("年费会员", memberName1Tv.text)
            assertEquals("¥98", memberPrice1Tv.text)
            assertEquals("0.27", memberPriceDay1Tv.text)
            assertEquals("¥18.5/月", memberPrice2Tv.text)
            assertEquals(View.VISIBLE, firstItemPromoteTv.visibility)
        }
        featurePage(Feature.PrivacyGallery).pay.run {
            assertEquals("月费会员", memberName1Tv.text)
            // With one plan, the second item keeps its space (INVISIBLE, not GONE) and the
            // promotion label is removed.
            assertEquals(View.INVISIBLE, itemLay2.visibility)
            assertEquals(View.GONE, firstItemPromoteTv.visibility)
        }
        featurePage(Feature.MainScreenButton).pay.run {
            assertEquals(View.INVISIBLE, itemLay1.visibility)
        }
        minePage(5).pay.run {
            assertEquals("年费会员", memberName1Tv.text)
            assertEquals("月费会员", memberName2Tv.text)
        }
        // Entry id 7 makes this page finish during setup.
        assertTrue(minePage(7).isFinishing)
    }

    @Test
    fun theChosenPlanGoesIntoTheOrderAndUnpaidStaysNotVip() {
        agreeWithConfig()
        installAlipay()
        val page = minePage(5)
        // The second item on the entry-5 page is the monthly plan, product 102, which the order
        // assertion below relies on.
        page.pay.itemLay2.performClick()
        page.pay.openTvLayout.performClick()
        // The payment result comes after the click returns. With approvePayments off, the stub
        // answers 6001 and the page shows "支付失败".
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        // single() also proves that exactly one order was made.
        assertEquals(102, BackendServer.orders.single()["id"].asInt)
        assertEquals(false, ConfigHelper.isVip.value)
        assertFalse(page.isFinishing)
    }

    @Test
    fun withoutAlipayNoOrderIsMade() {
        agreeWithConfig()
        featurePage(Feature.PrivacyFilm).pay.openTvLayout.performClick()
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast())
        assertTrue(BackendServer.orders.isEmpty())
    }

    @Test
    fun paidMakesVipAndReturnsTheInterceptor() {
        agreeWithConfig()
        installAlipay()
        PayTask.approvePayments = true
        val page = featurePage(Feature.PrivacyFilm)
        page.pay.openTvLayout.performClick()
        // On a paid result the page finishes itself, so the test waits for that.
        waitUntil { page.isFinishing }
        assertEquals(true, ConfigHelper.isVip.value)
        // Without a tap on an item, the first plan, product 101, is ordered.
        assertEquals(101, BackendServer.orders.single()["id"].asInt)
        // The interceptor the page was launched with comes back as JSON under this extra, for the
        // caller to resume its feature.
        val result = shadowOf(page).resultIntent.getStringExtra("sub_page_interceptor_arg")
        assertEquals(VipInterceptor(Feature.PrivacyFilm, "2"), Gson().fromJson(result, VipInterceptor::class.java))
    }

    @Test
    fun closeShowsTheRetentionDialogWhileItsSwitchIsOn() {
        agreeWithConfig()
        val page = featurePage(Feature.PrivacyFilm)
        page.pay.closeIv.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(page.isFinishing)
        // Closing the retention dialog finishes the page with RESULT_OK, not RESULT_CANCELED.
        dialog.findViewById<View>(R.id.img_close).performClick()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)

        // Turns off retention for the first switch_config entry and fetches the config again.
        // Closing then skips the dialog and finishes at once.
        BackendServer.data["config"].asJsonObject["lightspeed_paid_switch"].asJsonObject["switch_config"].asJsonArray[0]
            .asJsonObject.addProperty("retention_switch", false)
        agreeWithConfig()
        val plain = featurePage(Feature.PrivacyFilm)
        plain.pay.closeIv.performClick()
        assertTrue(plain.isFinishing)
    }
}
