/*
 * Problem type list that tracks one selected row and marks it through the row view's selected
 * state.
 */
package purple.night.videopriva.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import purple.night.videopriva.R
import purple.night.videopriva.bean.ProblemTypeItem

/** The problem types with one of them selected. */
class FeedBackProblemTypeAdapter : BaseQuickAdapter<ProblemTypeItem, QuickViewHolder>() {
    /**
     * -1 means nothing is selected.
     */
    private var selectedPosition = -1

    /**
     * Rebinds only the old and new rows: moving from 2 to 5 repaints rows 2 and 5, and with no
     * earlier choice only the new row repaints.
     */
    fun setSingleSelected(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_text, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ProblemTypeItem?) {
        holder.setText(R.id.tv_text, item?.type?.typeName)
        holder.itemView.isSelected = position == selectedPosition
    }
}
