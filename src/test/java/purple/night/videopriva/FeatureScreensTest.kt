/*
 * Drives the media-folder, hot-video, icon-switch and wallpaper screens through Robolectric,
 * starting each from seeded device media, granted permissions or edited backend data that the base
 * class resets before every test. Each screen is built with a Robolectric controller. The intent a
 * click starts is taken with next() and fed into the next screen's controller, so a flow is
 * checked one hop at a time rather than through real navigation. Lists are idled before a row is
 * clicked so that their view holders exist.
 */
package purple.night.videopriva

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import purple.night.videopriva.feature.home.HomeFragment
import purple.night.videopriva.feature.home.folder.MediaFoldersActivity
import purple.night.videopriva.feature.home.hot_video.HotVideoListActivity
import purple.night.videopriva.feature.home.icon_replacement.SelectLogoActivity
import purple.night.videopriva.ui.LogoSuccessActivity
import purple.night.videopriva.ui.LogoTwoActivity
import purple.night.videopriva.ui.MainLogoActivity
import purple.night.videopriva.ui.PlayerActivity
import purple.night.videopriva.wallpaper.content.ImageDetailActivity
import purple.night.videopriva.wallpaper.content.ImageFragment

class FeatureScreensTest : AppTest() {

    /**
     * Idling the main looper first lets the RecyclerView lay out and bind its rows. Without it,
     * findViewHolderForAdapterPosition can return null for an unbound row and the !! throws.
     */
    private fun RecyclerView.clickRow(position: Int) {
        idleFor(0)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Builds the folder screen and runs it to resumed, with the media_type extra as the only input
     * that picks which media kind it lists.
     */
    private fun folders(type: String) = Robolectric.buildActivity(
        MediaFoldersActivity::class.java, Intent(app, MediaFoldersActivity::class.java).putExtra("media_type", type)
    ).setup().get()

    /**
     * Reads the adapter's item count, so tests assert how many rows the list holds, not what the
     * rows show.
     */
    private val MediaFoldersActivity.rows get() = binding.recyclerView.adapter!!.itemCount

    @Test
    fun filmListsTheDeviceFoldersAndPlaysAVideo() {
        // Seeds three videos in two folders and one image in a third folder. The film screen must
        // then show 2 rows (Camera, Download) and the gallery screen 1, so folders are grouped by
        // folder name and filtered by media kind.
        val store = TestMediaStore.install()
        store.seed("video", "a.mp4", "Camera")
        store.seed("video", "b.mp4", "Camera")
        store.seed("video", "c.mp4", "Download")
        store.seed("images", "d.jpg", "Screenshots")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        val film = folders("film_privacy")
        assertEquals(2, film.rows)
        // After row 0 is clicked the count is still 2, and the second row then starts playback of
        // content id 2, the uri of the second seeded video.
        film.binding.recyclerView.clickRow(0)
        assertEquals(2, film.rows)
        film.binding.recyclerView.clickRow(1)
        val play = film.next()
        assertEquals("content://media/external/video/media/2", play.getStringExtra("video_uri"))
        // The player is built from the exact intent the folder screen started, so the video_uri
        // extra alone must be enough to attach a player.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, play).setup().get()
        assertNotNull(player.binding.playView.player)
        // Same store and permissions but the other media type: only the one image folder is
        // listed.
        assertEquals(1, folders("gallery_privacy").rows)
    }

    @Test
    fun withoutStoragePermissionNothingIsRead() {
        // No permission is granted in this test, so the screen must fall back to its empty-state
        // text.
        TestMediaStore.install().seed("images", "d.jpg", "Screenshots")
        val gallery = folders("gallery_privacy")
        // Closes the dialog the screen shows when permission is missing. After that, nothing from
        // the seeded store may appear in the list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closeIv).performClick()
        assertEquals(0, gallery.rows)
        assertEquals("未获得存储权限，无法读取设备中的媒体", gallery.binding.emptyTv.text)
    }

    @Test
    fun eachHotVideoTabListsItsOwnVideos() {
        // Turns off both paid_switch and ad_switch in entry 7 of switch_config before launch, so
        // that tapping a hot-video tab is expected to start the list screen directly.
        BackendServer.data["config"].asJsonObject["lightspeed_paid_switch"].asJsonObject["switch_config"].asJsonArray[7]
            .asJsonObject.run { addProperty("paid_switch", false); addProperty("ad_switch", false) }
        val main = launchMain()
        // The home tab is the primary navigation fragment of the nav host, and the nav host is the
        // activity's first fragment.
        val home = main.supportFragmentManager.fragments.first().childFragmentManager.primaryNavigationFragment as HomeFragment
        // The second tab must open a list titled with that tab's name. Its row 0 must play a raw
        // resource video.
        home.binding.rvHotVideoTab.clickRow(1)
        val list = Robolectric.buildActivity(HotVideoListActivity::class.java, main.next()).setup().get()
        assertEquals("艶やかはなやか", list.binding.titleTv.text)
        list.binding.recyclerView.clickRow(0)
        assertEquals("android.resource://purple.night.videopriva/raw/sub_video_2", list.next().getStringExtra("video_uri"))
    }

    @Test
    fun theChosenIconIsTheOnlyLauncherEntryOnceTheAppIsInTheBackground() {
        // The controller is kept so the activity can be paused and stopped later in the test.
        val controller = Robolectric.buildActivity(SelectLogoActivity::class.java).setup()
        controller.get().binding.recyclerView.clickRow(2)
        assertEquals(LogoSuccessActivity::class.java.name, controller.get().next().component?.className)
        // Launcher components are checked only after pause and stop. The test therefore expects
        // the component switch to happen when the app goes to the background, not when the row is
        // clicked.
        controller.pause().stop()
        val pm = app.packageManager
        // The chosen alias must be enabled and the default launcher activity disabled, leaving a
        // single launcher entry.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ComponentName(app, LogoTwoActivity::class.java)))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ComponentName(app, MainLogoActivity::class.java)))
    }

    @Test
    fun wallpaperDetailSetsAndSavesWithoutAStoragePermission() {
        val store = TestMediaStore.install()
        val main = launchMain()
        main.findViewById<View>(R.id.navigation_wallpaper).performClick()
        idleFor(0)
        // The wallpaper tab holds a pager with 3 pages.
        assertEquals(3, main.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        val grid = main.supportFragmentManager.fragments.filterIsInstance<ImageFragment>().first()
        // Row 3 of the first image grid must send pic_scenery_wallpaper3 as the image_res_id
        // extra.
        grid.requireView().findViewById<RecyclerView>(R.id.imageRecyclerView).clickRow(3)
        val open = main.next()
        assertEquals(R.mipmap.pic_scenery_wallpaper3, open.getIntExtra("image_res_id", 0))

        val detail = Robolectric.buildActivity(ImageDetailActivity::class.java, open).setup().get()
        detail.findViewById<View>(R.id.setWallpaperButton).performClick()
        assertEquals("壁纸设置成功", ShadowToast.getTextOfLatestToast())
        detail.findViewById<View>(R.id.saveButton).performClick()
        assertEquals("图片成功保存到相册", ShadowToast.getTextOfLatestToast())
        // Saving writes to the seeded media store without any permission request. The single
        // inserted row's display name must start with image_.
        assertEquals("no storage permission is asked for on API 29+", null, shadowOf(detail).lastRequestedPermission)
        assertTrue((store.rows.single()["_display_name"] as String).startsWith("image_"))
        detail.findViewById<View>(R.id.copyrightImageView).performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<TextView>(R.id.submitTv).performClick()
            assertTrue(!isShowing)
        }
    }
}
