/*
 * Profile screen that builds its view binding by hand and shows the paid-entry row only when
 * PaidPageUtil allows page 5. It links to feedback, the privacy policy and the user agreement, and
 * shows the stored user id with a button that copies it. The binding is nulled in onDestroyView.
 * initData asks the view model to check for existing feedback, and that result is read when the
 * feedback row is tapped.
 */
package purple.night.videopriva.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import purple.night.videopriva.databinding.FragmentMineBinding
import purple.night.videopriva.ui.FeedbackActivity
import purple.night.videopriva.ui.H5Activity
import purple.night.videopriva.ui.SubPayActivity
import purple.night.videopriva.utils.PaidPageUtil
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.showShort

class MineFragment : Fragment() {

    private var _binding: FragmentMineBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * After the subscription page returns, page 5 visibility is checked again, so the entry row
     * hides once paid content is no longer required.
     */
    private val subPayActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        binding.vipEntryLayout.visibility = if (PaidPageUtil.shouldShowPaidContent(5)) View.VISIBLE else View.GONE
    }

    private val viewModel by viewModels<MineViewModel> { MineViewModel.FACTORY }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        binding.vipEntryLayout.visibility = if (PaidPageUtil.shouldShowPaidContent(5)) View.VISIBLE else View.GONE
        binding.vipEntryButton.setOnClickListener {
            SubPayActivity.launch(Intent(requireContext(), SubPayActivity::class.java), subPayActivityLauncher, 5)
        }
        binding.feedbackLayout.setOnClickListener {
            FeedbackActivity.start(requireContext(), viewModel.hasFeedback())
        }
        binding.privacyLayout.setOnClickListener {

            activity?.let {
                // Both legal pages use H5Activity and differ only in the url_type extra.
                startActivity(Intent(it, H5Activity::class.java)
                    .putExtra("url_type", "PRIVACY_POLICY"))
            }


        }
        binding.agreementLayout.setOnClickListener {
            activity?.let {
                startActivity(Intent(it, H5Activity::class.java)
                    .putExtra("url_type", "USER_AGREEMENT"))
            }
        }

        // Read once when the view is built; the empty default shows just "ID:" and makes the copy
        // button copy an empty string.
        val userId = getStrMkv("config_user_id", "")
        binding.userIdTextView.text = "ID:" + userId

        binding.copyButton.setOnClickListener {
            activity?.let {
                it.copyTextWithFeedback(userId)
            }
        }


        createObserve()
        initData()

        return binding.root
    }

    private fun createObserve() {

    }

    private fun initData() {
        viewModel.checkHasFeedbackIfNecessary()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be collected while the fragment lives on;
        // binding must not be used after this point.
        _binding = null
    }

    /**
     * Any exception from the clipboard call goes to onError instead of the caller. By default,
     * success shows a short toast and failure is logged under the Copy tag.
     */
    private fun Context.copyTextWithFeedback(
        text: String,
        onSuccess: () -> Unit = { showShort(this@copyTextWithFeedback, "复制成功") },
        onError: (Exception) -> Unit = {
            Log.e("Copy", "复制失败", it)
        }
    ) {
        try {
            getSystemService(ClipboardManager::class.java)
                .setPrimaryClip(ClipData.newPlainText("Copied Text", text))
            onSuccess.invoke()
        } catch (e: Exception) {
            onError.invoke(e)
        }
    }
}
