/*
 * Runs a progress animation from 0 to 100 over LOAD_TIME, updating the bar and its label on each
 * frame. When the animation ends, the activity clears KEY_FIRST_SHOW_RES_LOAD, posts true to
 * resourceLoadSuccess and finishes itself.
 */
package purple.night.videopriva

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityStartupBinding
import purple.night.videopriva.utils.LiveDataUtils
import purple.night.videopriva.utils.mkvSet

/**
 * The resource-loading screen of a first non-organic start. When loading ends it is not shown
 * again, and StartupActivity goes on through resourceLoadSuccess.
 */
class ResourceLoadActivity : BaseActivity<ActivityStartupBinding>() {

    private var valueAnimator: ValueAnimator? = null

    override fun createBinding(inflater: LayoutInflater) = ActivityStartupBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        valueAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = LOAD_TIME
            addUpdateListener {
                binding.progressBar.progress = it.animatedValue as Int
                // Example: at value 42 the label is start_load formatted with "42", followed by %.
                binding.tvStartLoad.text = "${getString(R.string.start_load, it.animatedValue.toString())}%"
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The flag is stored before the signal, so anything reacting to
                    // resourceLoadSuccess already sees it cleared.
                    mkvSet("KEY_FIRST_SHOW_RES_LOAD", false)
                    LiveDataUtils.resourceLoadSuccess.value = true
                    finish()
                }
            })
            start()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed first because cancel also ends the animation and would fire
        // onAnimationEnd, marking loading done for a destroyed screen.
        valueAnimator?.removeAllListeners()
        valueAnimator?.cancel()
    }

    companion object {
        private const val LOAD_TIME = 3000L
    }
}
