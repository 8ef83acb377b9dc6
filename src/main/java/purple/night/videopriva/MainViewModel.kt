package purple.night.videopriva

import androidx.lifecycle.ViewModel

/** Keeps, across recreation of MainActivity, whether app_main_show was reported. */
class MainViewModel : ViewModel() {
    private var appMainShowReported = false

    fun isAppMainShowReported() = appMainShowReported

    fun setAppMainShowReported() {
        appMainShowReported = true
    }
}
