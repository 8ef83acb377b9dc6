/*
 * Collects a feedback report, checks its required fields and submits it, then hands the saved id
 * to FeedbackActivity. The problem type comes from a bottom sheet, and the text fields are read
 * only at submit time. Picked images live in the evidence adapter's list, whose trailing empty
 * string is the add cell. submit validates the form, shows the activity's loading dialog and posts
 * a FeedbackBean through the app's repository. It then reports SUBMITTED or shows a failure toast.
 */
package purple.night.videopriva.mine.feedback

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import kotlinx.coroutines.launch
import purple.night.videopriva.AppVP
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseFragment
import purple.night.videopriva.bean.FeedbackBean
import purple.night.videopriva.bean.FeedbackProblemType
import purple.night.videopriva.databinding.FragmentFeedbackFormBinding
import purple.night.videopriva.mine.feedback.dialog.ProblemTypeBottomSheet
import purple.night.videopriva.ui.FeedbackActivity
import purple.night.videopriva.utils.showShort

/**
 * The feedback form. Problem type, description and evidence images (the fields with a force
 * flag) are required; the rest is optional.
 */
class FeedbackFormFragment : BaseFragment<FragmentFeedbackFormBinding>() {

    /**
     * This is set only by the bottom sheet's confirm. Null means no type was chosen, which submit
     * rejects.
     */
    private var problemType: FeedbackProblemType? = null

    /** The picked images' uris, then an empty cell that picks another. */
    private val evidenceAdapter = object : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_media, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            // An empty string becomes a null uri, so the add cell shows no image.
            holder.getView<ImageView>(R.id.iv_media).setImageURI(item?.ifEmpty { null }?.let { Uri.parse(it) })
            holder.setText(R.id.tv_media, if (item.isNullOrEmpty()) "+ 添加" else "")
        }
    }

    /**
     * GetContent gives null when the user backs out, and then the list is left unchanged.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // The list is rebuilt as the existing uris, then the new one, then a fresh empty cell, so
        // the add cell stays last. For example, [a, ""] becomes [a, b, ""].
        evidenceAdapter.submitList(evidence() + uri.toString() + "")
    }

    override fun createBinding(inflater: LayoutInflater) = FragmentFeedbackFormBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        binding.backArrow.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.selectedProblemTypeLayout.setOnClickListener {
            ProblemTypeBottomSheet(object : ProblemTypeBottomSheet.ProblemTypeListener {
                override fun onConfirm(feedbackProblemType: FeedbackProblemType) {
                    problemType = feedbackProblemType
                    binding.selectedProblemTypeTextView.text = feedbackProblemType.typeName
                }

                override fun onCancel() {}
            }).show(childFragmentManager, ProblemTypeBottomSheet.TAG)
        }
        binding.evidenceRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.evidenceRecyclerView.adapter = evidenceAdapter
        // The list starts with only the add cell.
        evidenceAdapter.submitList(listOf(""))
        // Only the empty add cell reacts to taps. Image cells do nothing.
        evidenceAdapter.setOnItemClickListener { _, _, position ->
            if (evidenceAdapter.items[position].isEmpty()) pickImage.launch("image/*")
        }
        binding.submitButton.setOnClickListener { submit() }
    }

    override fun initData() {
    }

    /**
     * These are the picked uris without the add cell, which is exactly what the form sends.
     */
    private fun evidence() = evidenceAdapter.items.filter { it.isNotEmpty() }

    private fun submit() {
        val type = problemType
        val description = binding.problemDescEt.text.toString().trim()
        // The checks run in order, so only the first missing field is reported.
        val missing = when {
            type == null -> "请选择问题类型"
            description.isEmpty() -> "请填写问题描述"
            evidence().isEmpty() -> "请上传截图凭证"
            else -> null
        }
        // The type == null test lets Kotlin smart-cast type below. It can't be true when missing
        // is null.
        if (missing != null || type == null) {
            showShort(requireContext(), missing ?: "")
            return
        }
        // The host must be FeedbackActivity. Any other host throws ClassCastException here.
        val activity = requireActivity() as FeedbackActivity
        activity.showLoadingDialog()
        lifecycleScope.launch {
            try {
                // Contact name, email and order id are sent as trimmed strings, which are empty
                // when left blank.
                val saved = AppVP.remoteRepository.submitFeedback(
                    FeedbackBean(
                        type.name, description, binding.contactNameEt.text.toString().trim(),
                        binding.contactEmailEt.text.toString().trim(), binding.orderIdEt.text.toString().trim(), evidence()
                    )
                )
                activity.dismissLoadingDialog()
                // The backend's returned copy supplies the id passed on under FEEDBACK_ID.
                activity.onFeedbackAction(FeedbackActivity.FeedbackAction.SUBMITTED, bundleOf(FEEDBACK_ID to saved.id))
            } catch (e: Exception) {
                // A network error or non-200 status from the repository lands here. The form keeps
                // its input, so submitting again resends it.
                activity.dismissLoadingDialog()
                showShort(activity, "提交失败，请稍后重试")
            }
        }
    }

    companion object {
        const val FEEDBACK_ID = "feedback_id"
    }
}
