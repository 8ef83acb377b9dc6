package purple.night.videopriva.feature.home

import androidx.lifecycle.ViewModel
import purple.night.videopriva.utils.getIntMkv
import purple.night.videopriva.utils.mkvSet

/**
 * The unlock task of each hot video tab: how many rewarded ads were watched for it, kept across
 * starts. Each ad halves what is left to unlock, so progress is 50, 75, 87.5 ... percent.
 */
class HomeViewModel : ViewModel() {

    data class VideoTaskInfo(val rewardedCount: Int, val progress: Float)

    fun getVideoTaskInfo(tab: Int): VideoTaskInfo {
        val count = getIntMkv(key(tab))
        return VideoTaskInfo(count, 100f - 100f / (1 shl count))
    }

    /** Adds count watched ads to the tab's task, or with add false sets it to count. */
    fun updateTaskProgress(add: Boolean, tab: Int, count: Int) {
        mkvSet(key(tab), if (add) getIntMkv(key(tab)) + count else count)
    }

    private fun key(tab: Int) = "KEY_HOT_VIDEO_TASK_$tab"
}
