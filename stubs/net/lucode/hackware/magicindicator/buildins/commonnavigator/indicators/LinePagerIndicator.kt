package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Stand-in (see MagicIndicator): a line under the current title, as wide as the title (mode 0)
 * or as its text (mode 1, MODE_WRAP_CONTENT), following the pager's scroll.
 */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {

    var mode = 0
    private var colors = intArrayOf(0xFFFFFFFF.toInt(), 0xFFFFFFFF.toInt())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var titles: LinearLayout? = null
    private var position = 0
    private var offset = 0f

    fun setColors(vararg colors: Int) {
        this.colors = if (colors.size == 1) intArrayOf(colors[0], colors[0]) else colors
        invalidate()
    }

    override fun onTitlesProvided(titles: LinearLayout) {
        this.titles = titles
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    private fun bounds(index: Int): Pair<Float, Float>? {
        val title = titles?.getChildAt(index) ?: return null
        // Any mode but 1, including the library's MODE_EXACTLY (2), takes the title's full width
        // here.
        if (mode != 1 || title !is TextView) return title.left.toFloat() to title.right.toFloat()
        val textWidth = title.paint.measureText(title.text.toString())
        val center = (title.left + title.right) / 2f
        return center - textWidth / 2 to center + textWidth / 2
    }

    override fun onDraw(canvas: Canvas) {
        val current = bounds(position) ?: return
        val next = bounds(position + 1) ?: current
        val left = current.first + (next.first - current.first) * offset
        val right = current.second + (next.second - current.second) * offset
        val lineHeight = 3 * resources.displayMetrics.density
        // Unlike the library, which blends its colors from page to page into one paint color, this
        // stub spreads them as a gradient across the line.
        paint.shader = LinearGradient(left, 0f, right, 0f, colors, null, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(left, height - lineHeight, right, height.toFloat(), lineHeight, lineHeight, paint)
    }
}
