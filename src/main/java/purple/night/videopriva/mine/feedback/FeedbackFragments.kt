/*
 * Three screens of the feedback flow share one list base. The base binds text rows to the app's
 * list layout and reads the feedback id from the arguments. FeedbackProcessingFragment polls the
 * backend until the session exists, then signals SESSION_PREPARED with its arguments.
 * FeedbackSessionFragment shows that session's messages, and FeedbackHistoryFragment lists the
 * user's feedback and opens the chosen one's session. Moving between these screens goes through
 * FeedbackActivity's onFeedbackAction.
 */
package purple.night.videopriva.mine.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import purple.night.videopriva.AppVP
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseFragment
import purple.night.videopriva.bean.FeedbackProblemType
import purple.night.videopriva.databinding.ActivityListBinding
import purple.night.videopriva.mine.feedback.FeedbackFormFragment.Companion.FEEDBACK_ID
import purple.night.videopriva.ui.FeedbackActivity
import purple.night.videopriva.ui.FeedbackActivity.FeedbackAction
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.visible

/** A list of text rows on the app's list screen layout. */
abstract class FeedbackListFragment : BaseFragment<ActivityListBinding>() {

    protected val adapter = object : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_text, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            holder.setText(R.id.tv_text, item)
        }
    }

    /**
     * This is evaluated on each use. It throws if the host isn't FeedbackActivity or the fragment
     * is detached.
     */
    protected val feedbackActivity get() = requireActivity() as FeedbackActivity

    /**
     * This is an empty string when there are no arguments or no id was passed.
     */
    protected val feedbackId get() = arguments?.getString(FEEDBACK_ID) ?: ""

    override fun createBinding(inflater: LayoutInflater) = ActivityListBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }
}

/** Waits until the backend has opened the feedback's session. */
class FeedbackProcessingFragment : FeedbackListFragment() {
    override fun initData() {
        binding.titleTv.text = "反馈已提交"
        binding.emptyTv.text = "正在为您分配客服…"
        binding.emptyTv.visible()
        binding.backIv.setOnClickListener { requireActivity().finish() }
        lifecycleScope.launch {
            // Any failure counts as not ready yet, so a new request goes out every 2 seconds until
            // one succeeds or lifecycleScope is cancelled.
            while (runCatching { AppVP.remoteRepository.getFeedbackSession(feedbackId) }.isFailure) {
                delay(POLL_INTERVAL)
            }
            // It passes its own arguments on, so the next screen receives the same FEEDBACK_ID.
            feedbackActivity.onFeedbackAction(FeedbackAction.SESSION_PREPARED, arguments)
        }
    }

    companion object {
        private const val POLL_INTERVAL = 2000L

        fun instance(bundle: Bundle?) = FeedbackProcessingFragment().apply { arguments = bundle }
    }
}

/** The feedback's conversation as the backend holds it. */
class FeedbackSessionFragment : FeedbackListFragment() {
    override fun initData() {
        binding.titleTv.text = "反馈会话"
        binding.backIv.setOnClickListener { feedbackActivity.onFeedbackAction(FeedbackAction.BACK_TO_HISTORY) }
        lifecycleScope.launch {
            // A failed request gives null, and that null is what gets submitted to the adapter.
            val feedback = runCatching { AppVP.remoteRepository.getFeedbackSession(feedbackId) }.getOrNull()
            // Each row is prefixed by its sender. from equal to "user" gets the first label, and
            // any other value gets the second.
            adapter.submitList(feedback?.messages?.map { (if (it.from == "user") "我：" else "客服：") + it.text })
        }
    }

    companion object {
        fun instance(bundle: Bundle?) = FeedbackSessionFragment().apply { arguments = bundle }
    }
}

/** This user's feedback; an item opens its session. */
class FeedbackHistoryFragment : FeedbackListFragment() {
    override fun initData() {
        binding.titleTv.text = "我的反馈"
        binding.actionTv.text = "新的反馈"
        binding.actionTv.visible()
        binding.backIv.setOnClickListener { requireActivity().finish() }
        binding.actionTv.setOnClickListener { feedbackActivity.onFeedbackAction(FeedbackAction.FEEDBACK) }
        lifecycleScope.launch {
            // A failed request shows an empty list.
            val list = runCatching { AppVP.remoteRepository.getFeedbackList(getStrMkv("config_user_id")) }.getOrDefault(emptyList())
            // Each row joins the type's display name and the description. valueOf throws if
            // problem_type is not the name of a FeedbackProblemType constant.
            adapter.submitList(list.map { FeedbackProblemType.valueOf(it.problem_type).typeName + " · " + it.description })
            // The listener is set after the load, so each position indexes the same list that was
            // submitted.
            adapter.setOnItemClickListener { _, _, position ->
                feedbackActivity.onFeedbackAction(FeedbackAction.FEEDBACK_ITEM_TO_SESSION, bundleOf(FEEDBACK_ID to list[position].id))
            }
        }
    }
}
