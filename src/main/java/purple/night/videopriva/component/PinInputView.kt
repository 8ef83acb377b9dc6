/*
 * PinView that calls the listener set by setOnPinComplete with the full PIN whenever the text
 * length equals itemCount.
 */
package purple.night.videopriva.component

import android.content.Context
import android.util.AttributeSet
import com.chaos.view.PinView

/**
 * PIN boxes that report the PIN once every box is filled.
 */
class PinInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PinView(context, attrs) {

    private var onPinComplete: ((String) -> Unit)? = null

    fun setOnPinComplete(listener: (String) -> Unit) {
        onPinComplete = listener
    }

    fun clear() = setText("")

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Example: with four boxes, typing the fourth digit reports "1234"; clear sets empty text,
        // which is not reported.
        if (text != null && text.length == itemCount) onPinComplete?.invoke(text.toString())
    }
}
