/*
 * Shows a list that mixes wallpaper images and banner ad slots. getItemViewType turns each item's
 * itemType into its id, and onCreateViewHolder maps that id to one of two layouts.
 * onBindViewHolder then loads the image with Glide or asks ShugeSdk for a banner in the ad
 * container. The Activity passed in goes to the ad call, and each shown banner is reported through
 * ReportUtil.
 */
package purple.night.videopriva.adapter

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.callback.BannerAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import purple.night.videopriva.R
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.utils.ReportUtil

class WallpaperAdapter(
    private val activity: Activity,
) : BaseQuickAdapter<WallpaperItem, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Any viewType other than these two WallpaperItemType ids throws, so every item's itemType
        // must be one of them.
        val layoutRes = when (viewType) {
            WallpaperItemType.RealWallpaper.id -> R.layout.item_wallpaper
            WallpaperItemType.Ad.id -> R.layout.item_wallpaper_ad
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
        return QuickViewHolder(layoutRes, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: WallpaperItem?) {
        item ?: return

        if (item.itemType == WallpaperItemType.RealWallpaper) {
            bindImage(holder, item)
        } else {
            bindAd(holder)
        }
    }

    private fun bindImage(holder: QuickViewHolder, item: WallpaperItem) {
        val imageView = holder.getView<ImageView>(R.id.wallpaper_image_view)
        Glide.with(context)
            .load(item.resId)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(imageView)
    }

    private fun bindAd(holder: QuickViewHolder) {
        val container = holder.getView<ViewGroup>(R.id.adContainer)
        // A banner is requested on every bind of an ad row, so a recycled ad row asks for a new
        // one.
        ShugeSdk.adHelper.showBannerAd(activity, container, object : BannerAdShowCallback {
            override fun onShown(adInfo: CustomAdInfo) {
                super.onShown(adInfo)
                ReportUtil.adShow(adInfo, Feature.Wallpaper, ReportUtil.DotAdType.Banner)
            }
        })
    }

    override fun getItemViewType(position: Int, list: List<WallpaperItem>): Int {
        val item = items[position]
        return item.itemType.id
    }
}
