/*
 * Binds MainHotVideoEntryItem rows to the item_main_hot_video layout, showing each entry's
 * drawable and title. Rows whose item is null are left unbound.
 */
package purple.night.videopriva.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import purple.night.videopriva.R

class MainHotVideoEntryAdapter : BaseQuickAdapter<MainHotVideoEntryItem, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_main_hot_video, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MainHotVideoEntryItem?) {
        item ?: return
        // getViewOrNull skips the image when the layout has no iv_hot_preview, and resId is used
        // as a drawable resource id.
        holder.getViewOrNull<ImageView>(R.id.iv_hot_preview)?.setImageResource(item.resId)
        holder.setText(R.id.tv_hot_title, item.title)
    }

}
