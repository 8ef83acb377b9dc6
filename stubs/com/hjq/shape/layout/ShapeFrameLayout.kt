package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Stand-in for ShapeView's ShapeFrameLayout (com.hjq.shape), which no registry serves: a plain
 * frame whose shape comes from its android:background.
 */
class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
