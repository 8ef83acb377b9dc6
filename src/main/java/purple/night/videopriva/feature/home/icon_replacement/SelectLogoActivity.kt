/*
 * Lists the app's seven launcher entry activities in a two-column grid, each with its own icon and
 * a numbered label, and records the tapped one. entries builds ComponentNames from a fixed class
 * list, and initData hands them to the adapter. The adapter loads each icon from the package
 * manager at bind time. A tap stores the entry's class name through mkvSet, opens
 * LogoSuccessActivity and closes this screen.
 */
package purple.night.videopriva.feature.home.icon_replacement

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityListBinding
import purple.night.videopriva.ui.LogoFiveActivity
import purple.night.videopriva.ui.LogoFourActivity
import purple.night.videopriva.ui.LogoOneActivity
import purple.night.videopriva.ui.LogoSixActivity
import purple.night.videopriva.ui.LogoSuccessActivity
import purple.night.videopriva.ui.LogoThreeActivity
import purple.night.videopriva.ui.LogoTwoActivity
import purple.night.videopriva.ui.MainLogoActivity
import purple.night.videopriva.utils.mkvSet

/**
 * The launcher icons to choose from. The chosen entry is stored under change_logo_name and takes
 * over when the app next goes to the background.
 */
class SelectLogoActivity : BaseActivity<ActivityListBinding>() {

    /**
     * This is lazy because ComponentName(this, …) needs the activity as a Context, which it only
     * is once attached. The list order is the grid order and sets the label numbers.
     */
    private val entries by lazy {
        listOf(
            MainLogoActivity::class.java, LogoOneActivity::class.java, LogoTwoActivity::class.java, LogoThreeActivity::class.java,
            LogoFourActivity::class.java, LogoFiveActivity::class.java, LogoSixActivity::class.java
        ).map { ComponentName(this, it) }
    }

    private val adapter = object : BaseQuickAdapter<ComponentName, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_media, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ComponentName?) {
            item ?: return
            // MATCH_DISABLED_COMPONENTS lets this also resolve entries that are currently
            // disabled. Without it, getActivityInfo throws NameNotFoundException for those
            // entries.
            val info = packageManager.getActivityInfo(item, PackageManager.MATCH_DISABLED_COMPONENTS)
            holder.getView<ImageView>(R.id.iv_media).setImageDrawable(info.loadIcon(packageManager))
            // Labels are 1-based, so position 0 shows the number 1.
            holder.setText(R.id.tv_media, "图标${position + 1}")
        }
    }

    override fun createBinding(inflater: LayoutInflater) = ActivityListBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        binding.titleTv.text = "更换图标"
        binding.backIv.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            mkvSet("change_logo_name", adapter.items[position].className)
            startActivity(Intent(this, LogoSuccessActivity::class.java))
            // Because this screen closes here, going back from LogoSuccessActivity skips this
            // list.
            finish()
        }
    }

    override fun initData() {
        adapter.submitList(entries)
    }
}
