package purple.night.videopriva.wallpaper.content

enum class WallpaperDestination(val flag: Int,val title:String) {/**
* 意味着 SCENERIES 是 WallpaperDestination 类的一个实例，带有 flag 为 0 和 title 为“风景”。
 * SCENERIES：风景
 * CARS：汽车
 * GIRLS：美女
* */
SCENERIES(flag = 0,title = "风景"),
CARS(flag= 1,title = "汽车"),
/**
 * GIRLS has flag 3, so flag is not the ordinal. Use ordinal for position.
 */
GIRLS(flag = 3,title = "美女")
}
