/*
 * A dialog that lets the user either watch or close for a given feature, and reports the choice
 * through one of two callbacks. onCreate builds the content, wires both buttons and logs a show
 * event tagged with the feature's entryId.
 */
package purple.night.videopriva.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import purple.night.videopriva.R
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.utils.shuDot

/**
 * Offers a rewarded ad for a feature. Watching calls onConfirm with the auto-play choice; closing
 * calls onDismiss.
 */
class RewardAdDialog(
    activity: Activity,
    private val feature: Feature,
    private val onDismiss: () -> Unit,
    private val onConfirm: (Boolean) -> Unit
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_reward_ad)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do nothing, so the dialog ends only through one of its two
        // buttons, each running its own callback.
        setCancelable(false)
        findViewById<View>(R.id.btn_watch).setOnClickListener {
            dismiss()
            // The checkbox is read after dismiss. The view still exists, so its current checked
            // state is what reaches onConfirm.
            onConfirm(findViewById<CheckBox>(R.id.cb_auto).isChecked)
        }
        findViewById<View>(R.id.btn_close).setOnClickListener {
            dismiss()
            onDismiss()
        }
        // Logged on every creation of the dialog's content, before either button is pressed.
        shuDot("reward_dialog_show", mapOf("sub_function" to feature.entryId))
    }
}
