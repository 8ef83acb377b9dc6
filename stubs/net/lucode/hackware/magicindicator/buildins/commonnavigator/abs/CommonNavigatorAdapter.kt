/*
 * Unlike the library's adapter, this stub has no notifyDataSetChanged or data observers.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context
import android.widget.LinearLayout

/** Stand-in (see MagicIndicator): supplies the navigator's titles and indicator. */
abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int
    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView
    abstract fun getIndicator(context: Context): IPagerIndicator
}

interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)
    fun onDeselected(index: Int, totalCount: Int)
}

interface IPagerIndicator {
    fun onTitlesProvided(titles: LinearLayout)
    fun onPageScrolled(position: Int, positionOffset: Float)
}
