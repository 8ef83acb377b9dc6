/*
 * Shows the videos of one tab as a list of titles and plays the tapped one. The tab index arrives
 * as an intent extra set by launch. initialize uses that index to pick the screen title from
 * HomeFragment's entries, and initData uses the same index to pick the tab's video array from the
 * bundled JSON asset. The adapter holds the loaded list, so a click reads the uri straight from
 * its items and passes it to PlayerActivity.
 */
package purple.night.videopriva.feature.home.hot_video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.gson.Gson
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityListBinding
import purple.night.videopriva.feature.home.HomeFragment
import purple.night.videopriva.ui.PlayerActivity

/**
 * The videos of one hot video tab, from assets/hot_videos.json; a chosen one plays in
 * PlayerActivity.
 */
class HotVideoListActivity : BaseActivity<ActivityListBinding>() {

    /**
     * Gson fills both fields by name from each JSON object. The asset is an array of tabs, and
     * each tab is an array of these objects.
     */
    private class Video(val title: String, val uri: String)

    private val adapter = object : BaseQuickAdapter<Video, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_media, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Video?) {
            holder.setText(R.id.tv_media, item?.title)
        }
    }

    override fun createBinding(inflater: LayoutInflater) = ActivityListBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        // The index defaults to 0 when no extra was given. It must be in range for HomeFragment's
        // entries, or this lookup throws.
        val tab = intent.getIntExtra(EXTRA_TAB, 0)
        binding.titleTv.text = HomeFragment.getMainHotVideoEntries()[tab].title
        binding.backIv.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, PlayerActivity::class.java).putExtra("video_uri", adapter.items[position].uri))
        }
    }

    override fun initData() {
        // The whole asset is parsed on every call, on the calling thread, and use closes the
        // reader afterwards. The same tab index must also be in range for the parsed array.
        val tabs = assets.open("hot_videos.json").reader().use { Gson().fromJson(it, Array<Array<Video>>::class.java) }
        adapter.submitList(tabs[intent.getIntExtra(EXTRA_TAB, 0)].toList())
    }

    companion object {
        private const val EXTRA_TAB = "tab"

        /** tab is the position in HomeFragment.getMainHotVideoEntries. */
        fun launch(context: Context, launcher: ActivityResultLauncher<Intent>, tab: Int) {
            launcher.launch(Intent(context, HotVideoListActivity::class.java).putExtra(EXTRA_TAB, tab))
        }
    }
}
