package purple.night.videopriva.adapter

import purple.night.videopriva.wallpaper.content.WallpaperDestination

/** The two kinds of row in the wallpaper grid; id is the adapter's view type. */
enum class WallpaperItemType(val id: Int) {
    RealWallpaper(0),
    Ad(1)
}

/** resId is the wallpaper's image resource. */
data class WallpaperItem(
    val resId: Int,
    val destination: WallpaperDestination,
    val itemType: WallpaperItemType = WallpaperItemType.RealWallpaper
)
