package purple.night.videopriva.feature.home

import com.solrarex.shuge_sdk_v1.ad.kt.callback.RewardedAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError

/**
 * A rewarded ad's end: onAdClose when it is closed, onShowFail when it could not be shown.
 */
abstract class TaskDialogCallback : RewardedAdShowCallback {
    abstract fun onAdClose()

    abstract fun onShowFail()

    override fun onDismissed() = onAdClose()

    override fun onFailedToShow(customAdError: CustomAdError) = onShowFail()
}
