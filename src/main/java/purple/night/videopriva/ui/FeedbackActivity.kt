/*
 * Hosts the feedback flow in one fragment container and switches between the form, processing,
 * session and history screens. start puts a has-feedback flag in the intent and either launches
 * through a result launcher or starts the activity directly. onCreate reads that flag to choose
 * history or form as the first screen. Fragments drive later navigation by calling
 * onFeedbackAction, and they share one loading overlay through showLoadingDialog and
 * dismissLoadingDialog.
 */
package purple.night.videopriva.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hjq.window.EasyWindow
import purple.night.videopriva.R
import purple.night.videopriva.databinding.ActivityFeedbackBinding
import purple.night.videopriva.mine.feedback.FeedbackFormFragment
import purple.night.videopriva.mine.feedback.FeedbackHistoryFragment
import purple.night.videopriva.mine.feedback.FeedbackProcessingFragment
import purple.night.videopriva.mine.feedback.FeedbackSessionFragment

class FeedbackActivity : AppCompatActivity() {

    /**
     * Only FEEDBACK and FEEDBACK_ITEM_TO_SESSION push a back-stack entry in onFeedbackAction; the
     * other actions replace or rebuild the screen.
     */
    enum class FeedbackAction {
        SUBMITTED, // 提交反馈：跳转到处理中界面
        SESSION_PREPARED, // 会话分配完成：跳转到会话界面
        FEEDBACK, // 反馈：跳转到反馈界面
        FEEDBACK_ITEM_TO_SESSION, // 反馈历史item：跳转到会话界面
        BACK_TO_HISTORY // 返回：跳转到反馈历史界面
    }

    /**
     * Set in onCreate and cleared in onDestroy; reading binding outside that window throws.
     */
    private var _binding: ActivityFeedbackBinding? = null
    private val binding: ActivityFeedbackBinding
        get() = _binding!!

    private var hasFeedback: Boolean = false

    /**
     * Built on first use and then reused for every show and cancel. Outside taps do not close it,
     * and it dims what lies behind to half.
     */
    private val loadingDialog: EasyWindow<*> by lazy {
        EasyWindow.with(this).apply {
            setContentView(R.layout.dialog_loading)
            setOutsideTouchable(false)
            setBackgroundDimAmount(0.5f)
        }
    }

    companion object {
        const val PROBLEM_TYPE_FLAG = "problem_type_flag"
        private const val HAS_FEEDBACK_FLAG = "has_feedback_flag"

        /**
         * With a launcher, the caller can receive this activity's result; without one, a plain
         * startActivity is used. Example: start(ctx, true) opens straight onto the history screen.
         */
        fun start(
            context: Context,
            hasFeedback: Boolean = false,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, FeedbackActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(HAS_FEEDBACK_FLAG, hasFeedback)
            intent.putExtras(bundle)

            if(launcher != null)
                launcher.launch(intent)
            else
                context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityFeedbackBinding.inflate(layoutInflater)

        // A missing extra reads as false, which leads to the form screen.
        hasFeedback = intent.getBooleanExtra(HAS_FEEDBACK_FLAG, false)

        setContentView(binding.root)
        val fragment: Fragment = if(hasFeedback) {
            FeedbackHistoryFragment()
        } else {
            FeedbackFormFragment()
        }
        // After recreation the fragment manager restores its own fragments, so adding again here
        // would stack a duplicate screen.
        if(savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(binding.fragmentContainer.id, fragment).commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    fun onFeedbackAction(action: FeedbackAction, bundle: Bundle? = null) {
        when(action) {
            FeedbackAction.FEEDBACK_ITEM_TO_SESSION -> {
                // Added to the back stack, so back returns to the screen that was showing before
                // the session.
                supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, FeedbackSessionFragment.instance(bundle)).addToBackStack(null).commit()
            }
            FeedbackAction.BACK_TO_HISTORY -> {
                // The back stack is cleared, every added fragment removed and a fresh history screen
                // added, so back leaves the activity instead of returning to the session.
                supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // This is read after the immediate pop, so the list holds only fragments still
                // attached once the back stack is empty.
                val transaction = supportFragmentManager.beginTransaction()
                val fragments = supportFragmentManager.fragments
                for (currentFragment in fragments) {
                    transaction.remove(currentFragment)
                }
                transaction.add(binding.fragmentContainer.id, FeedbackHistoryFragment())
                transaction.commit()
            }
            FeedbackAction.FEEDBACK -> {
                // Pushed to the back stack, so back from the form returns to the previous screen.
                supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, FeedbackFormFragment()).addToBackStack(null).commit()
            }
            FeedbackAction.SUBMITTED -> {
                // Without addToBackStack this swap cannot be undone by back; back instead pops any
                // earlier entry or leaves the activity.
                supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, FeedbackProcessingFragment.instance(bundle)).commit()
            }
            FeedbackAction.SESSION_PREPARED -> {
                // Likewise not back-stacked, so back from the session skips the processing screen.
                supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, FeedbackSessionFragment.instance(bundle)).commit()
            }
        }
    }
    fun showLoadingDialog() {
        loadingDialog.show()
    }

    fun dismissLoadingDialog() {
        // cancel hides the same lazily built window that showLoadingDialog displays.
        loadingDialog.cancel()
    }
}
