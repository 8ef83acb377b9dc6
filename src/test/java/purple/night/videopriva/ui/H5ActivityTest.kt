/*
 * Checks that H5Activity turns its "url_type" extra into a bundled asset page loaded in its
 * WebView, and that an empty type closes the page. It also checks that LogoSuccessActivity's OK
 * button closes it.
 */
package purple.night.videopriva.ui

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class H5ActivityTest {
    private fun open(type: String?) = Robolectric.buildActivity(
        H5Activity::class.java,
        Intent(RuntimeEnvironment.getApplication(), H5Activity::class.java).putExtra("url_type", type)
    ).setup().get()

    @Test
    fun eachUrlTypeLoadsItsPageAndEmptyCloses() {
        mapOf(
            "USER_AGREEMENT" to "user_agreement.htm",
            "PRIVACY_POLICY" to "privacy.htm",
            "MEMBER_AGREEMENT" to "member_privacy.htm"
        ).forEach { (type, page) ->
            val activity = open(type)
            // The shadow WebView records the requested URL without rendering, so the mapping is
            // checked by string.
            assertEquals("file:///android_asset/$page", shadowOf(activity.binding.webView).lastLoadedUrl)
            // Confirms each mapped asset exists in the APK and holds an HTML heading.
            assertTrue(activity.assets.open(page).bufferedReader().readText().contains("<h1>"))
        }
        // An empty url_type has no page, and the activity finishes during setup.
        assertTrue(open("").isFinishing)
    }

    @Test
    fun logoSuccessOkCloses() {
        val activity = Robolectric.buildActivity(LogoSuccessActivity::class.java).setup().get()
        activity.binding.tvOk.performClick()
        assertTrue(activity.isFinishing)
    }
}
