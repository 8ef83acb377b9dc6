/*
 * Home screen that wires four feature tiles, each gated by a paywall check. A tile passes its own
 * number to PaidPageUtil.shouldShowPaidContent (2 film, 3 gallery, 4 player encryption, 6 icon
 * replacement). When that returns true, the subscription page opens through subPayLauncher with
 * the same number; otherwise the feature activity opens directly.
 */
package purple.night.videopriva.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts

import purple.night.videopriva.base.BaseFragment
import purple.night.videopriva.databinding.FragmentHomeBinding
import purple.night.videopriva.feature.home.folder.MediaFoldersActivity
import purple.night.videopriva.feature.home.folder.PlayerEncryptActivity
import purple.night.videopriva.feature.home.icon_replacement.SelectLogoActivity
import purple.night.videopriva.ui.SubPayActivity
import purple.night.videopriva.utils.PaidPageUtil

class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    /**
     * Results from the subscription page are ignored, so a purchase takes effect on the next tap,
     * when the check runs again.
     */
    private val subPayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
    }

    override fun createBinding(inflater: LayoutInflater): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater)
    }

    override fun initData() {
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Both privacy tiles open the same folder list and differ only in the media_type extra.
        binding.privacyFilmLayout.setOnClickListener {
            if (PaidPageUtil.shouldShowPaidContent(2)) {
                SubPayActivity.launch(Intent(requireContext(), SubPayActivity::class.java), subPayLauncher, 2)
            } else {
                // activity?.let skips the launch if the fragment is no longer attached to an
                // activity.
                activity?.let {
                    startActivity(Intent(it, MediaFoldersActivity::class.java)
                        .putExtra("media_type", "film_privacy"))
                }
            }
        }

        binding.privacyGalleryLayout.setOnClickListener {
            if (PaidPageUtil.shouldShowPaidContent(3)) {
                SubPayActivity.launch(Intent(requireContext(), SubPayActivity::class.java), subPayLauncher, 3)
            } else {
                activity?.let {
                    startActivity(Intent(it, MediaFoldersActivity::class.java)
                        .putExtra("media_type", "gallery_privacy"))
                }
            }
        }

        binding.playerEncryptLayout.setOnClickListener {
            if (PaidPageUtil.shouldShowPaidContent(4)) {
                SubPayActivity.launch(Intent(requireContext(), SubPayActivity::class.java), subPayLauncher, 4)
            } else {
                activity?.let {
                    startActivity(Intent(it, PlayerEncryptActivity::class.java).putExtra("FROM_SET", true))
                }
            }
        }

        binding.replaceAppIconLayout.setOnClickListener {
            if (PaidPageUtil.shouldShowPaidContent(6)) {
                SubPayActivity.launch(Intent(requireContext(), SubPayActivity::class.java), subPayLauncher, 6)
            } else {
                activity?.let {
                    startActivity(Intent(it, SelectLogoActivity::class.java))
                }
            }
        }
    }
}
