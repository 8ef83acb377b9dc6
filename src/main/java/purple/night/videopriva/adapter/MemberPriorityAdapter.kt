/*
 * Shows each benefit string with a check mark in front.
 */
package purple.night.videopriva.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import purple.night.videopriva.R

/**
 * The member benefits of a paid page, one line each.
 */
class MemberPriorityAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_member_priority, parent)

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // A null item still shows the check mark, followed by nothing.
        holder.setText(R.id.tv_priority, "✓ ${item ?: ""}")
    }
}
