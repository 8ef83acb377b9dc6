package purple.night.videopriva

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import backend.BackendServer
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import purple.night.videopriva.feature.subscription.SubPayActivity
import purple.night.videopriva.ui.MainLogoActivity
import purple.night.videopriva.utils.mkvSet

/**
 * The README's Start command, not part of the test suite: the host's part of a start. It starts
 * the backend stand-in, launches the launcher entry, follows each activity the app starts (and
 * hands results back to the caller), and for each screen and dialog prints what it is and saves a
 * PNG under target/start/. With -Dstart.consent=true the privacy consent is already stored, as on
 * any start after the first; on a paid page it then presses Back, the one user step to home.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val out = File("target/start").apply { deleteRecursively(); mkdirs() }
    private var shots = 0
    private val seenDialogs = HashSet<Dialog>()

    @Test
    fun start() {
        val app = AppVP.getInstance()
        BackendServer.start(app.getString(R.string.api_base_url))
        if (System.getProperty("start.consent") == "true") {
            mkvSet("KEY_PRIVACY_AGREE", true)
            app.initThirdSdk()
        }
        val stack = ArrayList<Pair<Activity, Intent>>()
        var intent: Intent? = Intent(app, MainLogoActivity::class.java)
        var quiet = 0
        while (quiet < 30) {
            if (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                stack += activity to intent
                save(type.simpleName, activity.window.decorView)
                quiet = 0
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
            ShadowDialog.getShownDialogs().filter { it.isShowing && seenDialogs.add(it) }
                .forEach { save("dialog-of-" + stack.lastOrNull()?.first?.javaClass?.simpleName, it.window!!.decorView) }
            val top = stack.lastOrNull()?.first
            if (quiet == 10 && top is SubPayActivity) top.onBackPressedDispatcher.onBackPressed()
            for (i in stack.indices.reversed()) {
                val (finished, started) = stack[i]
                if (!finished.isFinishing) continue
                stack.removeAt(i)
                if (i > 0) shadowOf(stack[i - 1].first).receiveResult(started, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
            }
            intent = shadowOf(app).nextStartedActivity
            if (stack.isEmpty() && intent == null) break
            quiet++
        }
        println("Start: stopped; the top screen is ${stack.lastOrNull()?.first?.javaClass?.name}")
    }

    private fun save(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Start: $name -> $file")
    }
}
