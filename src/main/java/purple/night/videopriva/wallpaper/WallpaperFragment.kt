/*
 * Shows one ViewPager2 page per WallpaperDestination entry, with a MagicIndicator tab strip whose
 * titles come from the same list. The pager adapter and the navigator adapter both read that one
 * list, so tab i always matches page i. Tapping a title moves the pager, and a page-change
 * callback forwards the pager's scroll and selection events to the indicator, which keeps the two
 * in step in both directions. The binding exists only between onCreateView and onDestroyView.
 */
package purple.night.videopriva.wallpaper

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import purple.night.videopriva.databinding.FragmentWallpaperBinding
import purple.night.videopriva.wallpaper.content.ImagePagerAdapter
import purple.night.videopriva.wallpaper.content.WallpaperDestination

class WallpaperFragment : Fragment() {

    private var _binding: FragmentWallpaperBinding? = null
    /**
     * Throws if read outside the view's lifetime. The title click listener and the page callback
     * both read it, so they rely on firing only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentWallpaperBinding.inflate(inflater, container, false)
        
        // 使用枚舉類管理頁面標題
        val destinations = WallpaperDestination.entries
        
        val adapter = ImagePagerAdapter(
            requireActivity(), 
            destinations
        )
        binding.viewPager.adapter = adapter

        // Must run after the binding is inflated, because it reads both binding.viewPager and
        // binding.magicIndicator.
        setupMagicIndicator(destinations)

        return binding.root
    }

    private fun setupMagicIndicator(destinations: List<WallpaperDestination>) {
        val commonNavigator = CommonNavigator(requireContext())
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = destinations.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                // 從枚舉中獲取標題
                colorTransitionPagerTitleView.text = destinations[index].title
                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.normalColor = 0x80FFFFFF.toInt()
                colorTransitionPagerTitleView.selectedColor = Color.WHITE
                // Each title captures its own index, so a tap jumps to that title's page. For
                // example, tapping the third title sets currentItem to 2.
                colorTransitionPagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // 設置指示器顏色
                indicator.setColors(0xFFF313FF.toInt(), 0xFF563CFF.toInt())
                indicator.mode = 1
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator

        // 與 ViewPager2 聯動
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Without these three forwards, the indicator would follow only title taps and not the
            // user's swipes.
            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment stops holding the destroyed view hierarchy. A later onCreateView
        // inflates a fresh binding.
        _binding = null
    }
}
