/*
 * Gives a pager one ImageFragment per entry of destinations, in list order, each created through
 * newInstance so that its destination travels in the fragment arguments.
 */
package purple.night.videopriva.wallpaper.content

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ImagePagerAdapter(fragmentActivity: FragmentActivity,private val destinations: List<WallpaperDestination>) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return destinations.size
    }
    override fun createFragment(position: Int): Fragment {
        return ImageFragment.newInstance(destinations[position])
    }

}
