package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Stand-in for ShapeView's ShapeTextView (com.hjq.shape), which no registry serves: a plain text
 * view whose shape comes from its android:background.
 */
class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
