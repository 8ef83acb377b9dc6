/*
 * Shows a bottom sheet with a fixed list of seven feedback problem types and reports the chosen
 * type to an optional listener. onCreateView inflates the binding, wires the cancel and confirm
 * buttons, fills the list and preselects the first entry, so selectedProblemType is set before the
 * user taps anything. Each item tap updates both the adapter's single selection and
 * selectedProblemType. Confirm hands that value to onConfirm, cancel calls onCancel, and both then
 * dismiss the sheet.
 */
package purple.night.videopriva.mine.feedback.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import purple.night.videopriva.R
import purple.night.videopriva.adapter.FeedBackProblemTypeAdapter
import purple.night.videopriva.bean.FeedbackProblemType
import purple.night.videopriva.bean.ProblemTypeItem
import purple.night.videopriva.databinding.DialogFeedbackProblemSelectionBinding

class ProblemTypeBottomSheet(private val listener: ProblemTypeListener? = null) : BottomSheetDialogFragment() {

    /**
     * Backing field for binding; the getter below throws if it is read while this is null, so
     * binding is only usable once onCreateView has assigned it.
     */
    private var _binding: DialogFeedbackProblemSelectionBinding? = null
    private val binding: DialogFeedbackProblemSelectionBinding
        get() = _binding!!

    private var selectedProblemType: FeedbackProblemType? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = DialogFeedbackProblemSelectionBinding.inflate(inflater, container, false)

        binding.cancelTextView.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
        binding.confirmTextView.setOnClickListener {
            // The elvis sits inside the outer let. With a listener but no selected type, the click
            // returns early and the sheet stays open. With no listener at all, the sheet simply
            // dismisses.
            listener?.let { selectedProblemType?.let { v -> it.onConfirm(v) }?: return@setOnClickListener }
            dismiss()
        }

        binding.problemOptionRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The first argument of each item equals its index in this list, 0 to 6.
            val problemTypeList = listOf(
                ProblemTypeItem(0, FeedbackProblemType.REPORT),
                ProblemTypeItem(1, FeedbackProblemType.FUNCTION),
                ProblemTypeItem(2, FeedbackProblemType.PAYMENT),
                ProblemTypeItem(3, FeedbackProblemType.ACCOUNT),
                ProblemTypeItem(4, FeedbackProblemType.REFUND),
                ProblemTypeItem(5, FeedbackProblemType.ORDER),
                ProblemTypeItem(6, FeedbackProblemType.OTHER),
            )

            val adapter = FeedBackProblemTypeAdapter().apply {
                submitList(problemTypeList)
                // The position is used both to move the adapter's single selection and to index
                // items, so list order decides which type is stored.
                setOnItemClickListener { _, _, position ->
                    setSingleSelected(position)
                    selectedProblemType = items[position].type
                }
            }

            // Preselecting index 0 makes REPORT the default, so confirming without any tap still
            // delivers a non-null type.
            adapter.setSingleSelected(0)

            selectedProblemType = adapter.items[0].type

            this.adapter = adapter
        }

        return binding.root
    }

    /**
     * Applies the app's custom bottom-sheet style to the dialog this fragment creates.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    /**
     * Callbacks for the host; onConfirm only ever receives the selected type, never null.
     */
    interface ProblemTypeListener {
        fun onConfirm(feedbackProblemType: FeedbackProblemType)
        fun onCancel()
    }

    companion object {
        const val TAG = "ProblemTypeBottomSheet"
    }
}
