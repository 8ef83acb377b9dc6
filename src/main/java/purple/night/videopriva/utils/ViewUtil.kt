/*
 * View visibility shortcuts, dp-to-px conversion, two-colour text and toast helpers.
 */
package purple.night.videopriva.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import purple.night.videopriva.sAppContext

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * The result is dp times the display density, unrounded. For example, 8 dp at density 2.75 gives
 * 22.0 px.
 */
fun getDpToPx(dp: Int): Float = dp * sAppContext.resources.displayMetrics.density

/** Shows text in normalColor with the first occurrence of highlight in highlightColor. */
fun TextView.setSpannableText(text: String, highlight: String, highlightColor: Int, normalColor: Int) {
    val spannable = SpannableString(text)
    // The normal colour spans the whole text first, and the highlight span set after it overlaps
    // that range.
    spannable.setSpan(ForegroundColorSpan(normalColor), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Only the first occurrence is coloured. An empty highlight matches at 0 and gets a
    // zero-length span.
    val start = text.indexOf(highlight)
    if (start >= 0) {
        spannable.setSpan(ForegroundColorSpan(highlightColor), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable)
}

fun showShort(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Shown only in debuggable builds. */
fun showToastLongDebug(context: Context, message: String) {
    // The and isolates the FLAG_DEBUGGABLE bit. When it is zero, no toast is shown.
    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
