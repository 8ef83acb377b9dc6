/*
 * Unlike the library's CommonNavigator, which builds its views when attached to a MagicIndicator
 * and again on adapter data changes, this stub builds only when adapter is set, so isAdjustMode
 * must be set before adapter.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Stand-in (see MagicIndicator): a row of title views with the indicator drawn over it. In adjust
 * mode the titles share the width evenly.
 */
class CommonNavigator(context: Context) : FrameLayout(context) {

    var isAdjustMode = false

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            build()
        }

    private val titles = LinearLayout(context)
    private var selected = 0

    private fun build() {
        removeAllViews()
        titles.removeAllViews()
        val adapter = adapter ?: return
        for (i in 0 until adapter.getCount()) {
            val title = adapter.getTitleView(context, i) as View
            titles.addView(title, if (isAdjustMode) LinearLayout.LayoutParams(0, -1, 1f) else LinearLayout.LayoutParams(-2, -1))
        }
        addView(titles, LayoutParams(-1, -1))
        val indicator = adapter.getIndicator(context)
        indicator.onTitlesProvided(titles)
        addView(indicator as View, LayoutParams(-1, -1))
        onPageSelected(selected)
    }

    fun onPageSelected(position: Int) {
        val adapter = adapter ?: return
        selected = position
        for (i in 0 until adapter.getCount()) {
            val title = titles.getChildAt(i) as IPagerTitleView
            if (i == position) title.onSelected(i, adapter.getCount()) else title.onDeselected(i, adapter.getCount())
        }
        onPageScrolled(position, 0f)
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        (getChildAt(1) as? IPagerIndicator)?.onPageScrolled(position, positionOffset)
    }
}
