/*
 * Holds one hot-video entry: an id, a drawable resource id and a title.
 */
package purple.night.videopriva.adapter

data class MainHotVideoEntryItem(
    val id: Int,
    val resId: Int,
    val title: String
)
