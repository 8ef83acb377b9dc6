/*
 * Shows a three-column grid of the bundled wallpapers for one WallpaperDestination and opens
 * ImageDetailActivity for the tapped image. newInstance stores the destination as a Gson JSON
 * string in the fragment arguments. onCreateView parses it back, builds the fixed list for that
 * destination and submits it to a WallpaperAdapter. The arguments bundle is kept when the system
 * recreates the fragment, so the same destination comes back. The adapter lives as long as the
 * fragment, while the binding exists only between onCreateView and onDestroyView.
 */
package purple.night.videopriva.wallpaper.content

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.google.gson.Gson
import purple.night.videopriva.R
import purple.night.videopriva.adapter.WallpaperAdapter
import purple.night.videopriva.adapter.WallpaperItem
import purple.night.videopriva.databinding.FragmentImageBinding

class ImageFragment : Fragment() {
    private var _binding: FragmentImageBinding? = null
    /**
     * Non-null view of _binding; it throws if read outside the span from onCreateView to
     * onDestroyView.
     */
    private val binding get() = _binding!!


    /**
     * Created on first use in onCreateView, when the fragment is attached and requireActivity
     * succeeds. The same instance outlives onDestroyView and is set on each new RecyclerView.
     */
    private val adapter by lazy { WallpaperAdapter(requireActivity()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentImageBinding.inflate(inflater, container, false)
        // Null only when the fragment was not built by newInstance.
        val destinationJson = arguments?.getString(ARG_WALLPAPER_DESTINATION)
        // The arguments must come from newInstance. With no JSON, Gson returns null, and passing
        // null into the non-null parameter of getDefaultWallpaperByDestination throws.
        val destination = Gson().fromJson(destinationJson, WallpaperDestination::class.java)
        Log.d(TAG, "onCreateView() called with: destination = $destination, destinationJson = $destinationJson")
        val recyclerView = binding.imageRecyclerView
        // position indexes the adapter's current items, and only the image's resource ID is handed
        // to the detail screen.
        adapter.setOnDebouncedItemClick { adapter, view, position ->
            ImageDetailActivity.launch(requireContext(),null, adapter.items[position].resId)
        }
        recyclerView.adapter = adapter
        // With 3 columns, the 21 scenery images fill 7 rows; the 20 girls or cars images fill 6
        // full rows plus a row of 2.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        // A new list is built and submitted every time the view is created.
        getDefaultWallpaperByDestination(destination).let { adapter.submitList(it) }

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view binding is cleared; the adapter and its list stay with the fragment.
        _binding = null
    }

    companion object {
        /**
         * Key shared by newInstance, which writes it, and onCreateView, which reads it.
         */
        private const val ARG_WALLPAPER_DESTINATION = "wallpaper_destination"
        private const val TAG = "ImageFragment"
        /**
         * Builds the only argument onCreateView expects; creating the fragment any other way
         * leaves that argument missing.
         */
        fun newInstance(destination: WallpaperDestination): ImageFragment {
            val fragment = ImageFragment()
            val args = Bundle().apply {
                // 使用 Gson 将对象序列化为 JSON 字符串
                val destinationJson = Gson().toJson(destination)
                putString(ARG_WALLPAPER_DESTINATION, destinationJson)
            }
            // Arguments are set here, before the fragment is added, so they are in place when
            // onCreateView runs.
            fragment.arguments = args
            return fragment
        }


        /**
         * Maps a destination to its fixed list of mipmap resources, with each item also carrying
         * that destination. The when is an expression over the enum with no else, so a new
         * WallpaperDestination constant fails to compile until it gets a branch here. List order
         * is grid order, and a click position indexes straight into it.
         */
        private fun getDefaultWallpaperByDestination(it: WallpaperDestination):MutableList<WallpaperItem>{
            return when (it) {
                // 21 items, resources 0 to 20.
                WallpaperDestination.SCENERIES -> listOf(
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper0, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper1, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper2, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper3, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper4, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper5, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper6, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper7, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper8, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper9, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper10, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper11, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper12, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper13, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper14, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper15, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper16, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper17, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper18, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper19, WallpaperDestination.SCENERIES),
                    WallpaperItem(R.mipmap.pic_scenery_wallpaper20, WallpaperDestination.SCENERIES)
                ).toMutableList()

                // 20 items, resources 0 to 19.
                WallpaperDestination.GIRLS -> listOf(
                    WallpaperItem(R.mipmap.pic_girl_wallpaper0, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper1, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper2, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper3, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper4, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper5, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper6, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper7, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper8, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper9, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper10, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper11, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper12, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper13, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper14, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper15, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper16, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper17, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper18, WallpaperDestination.GIRLS),
                    WallpaperItem(R.mipmap.pic_girl_wallpaper19, WallpaperDestination.GIRLS)
                ).toMutableList()

                // 20 items, resources 0 to 19.
                WallpaperDestination.CARS -> listOf(
                    WallpaperItem(R.mipmap.pic_car_wallpaper0, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper1, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper2, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper3, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper4, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper5, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper6, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper7, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper8, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper9, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper10, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper11, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper12, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper13, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper14, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper15, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper16, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper17, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper18, WallpaperDestination.CARS),
                    WallpaperItem(R.mipmap.pic_car_wallpaper19, WallpaperDestination.CARS)
                ).toMutableList()
            }
        }
    }

}
