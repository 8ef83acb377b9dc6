/*
 * Lists the device's media grouped by bucket, at two levels: a folder list, then the items of one
 * folder. isFilm, read from the intent, chooses videos or images throughout, including the
 * collection queried and the permission needed. initialize checks that permission and either loads
 * at once or shows an explanation dialog whose accept button launches the system request. A grant
 * leads to loadFolders; a refusal leads to a note in emptyTv. loadFolders reads everything once
 * into folders, and showFolders and showItems only swap the adapter's list, with openFolder
 * recording the open folder so back can step out.
 */
package purple.night.videopriva.feature.home.folder

import android.Manifest
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityListBinding
import purple.night.videopriva.databinding.DialogPermissionsStorageBinding
import purple.night.videopriva.ui.PlayerActivity
import purple.night.videopriva.utils.gone
import purple.night.videopriva.utils.visible

/**
 * The device's video folders (media_type film_privacy) or image folders (gallery_privacy) with
 * their counts; a folder opens its items, and a video plays in PlayerActivity. Media is read only
 * once the storage permission is granted.
 */
class MediaFoldersActivity : BaseActivity<ActivityListBinding>() {

    /**
     * A folder row has folder set to its bucket name and carries its first item's uri. An item row
     * has folder null and its own media uri.
     */
    private class Row(val title: String, val folder: String?, val uri: Uri?)

    /**
     * Read fresh from the intent on each access. Any other value, or a missing extra, means
     * images.
     */
    private val isFilm get() = intent.getStringExtra("media_type") == "film_privacy"
    private var folders: Map<String, List<Row>> = emptyMap()
    private var openFolder: String? = null

    private val permission
        get() = when {
            // Below API 33 one broad storage permission covers both media types. From 33 on, the
            // type-specific one is requested.
            Build.VERSION.SDK_INT < 33 -> Manifest.permission.READ_EXTERNAL_STORAGE
            isFilm -> Manifest.permission.READ_MEDIA_VIDEO
            else -> Manifest.permission.READ_MEDIA_IMAGES
        }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) loadFolders() else showRefused()
    }

    private val adapter = object : BaseQuickAdapter<Row, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            QuickViewHolder(R.layout.item_media, parent)

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Row?) {
            // A null item is skipped, leaving the holder as it was.
            item ?: return
            holder.setText(R.id.tv_media, item.title)
            // Videos get null, which clears the image. Images show the row's uri, which for a
            // folder row is its newest image, since rows are read by date added, newest first.
            holder.getView<ImageView>(R.id.iv_media).setImageURI(if (isFilm) null else item.uri)
        }
    }

    override fun createBinding(inflater: LayoutInflater) = ActivityListBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        binding.titleTv.text = if (isFilm) "隐私影视" else "隐私图库"
        // Back first returns from an open folder to the folder list. It only finishes the activity
        // from the top level.
        binding.backIv.setOnClickListener { if (openFolder != null) showFolders() else finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val row = adapter.items[position]
            when {
                // Folder rows drill in. Item rows open the player only for videos, so tapping an
                // image row does nothing.
                row.folder != null -> showItems(row.folder)
                isFilm -> startActivity(Intent(this, PlayerActivity::class.java).putExtra("video_uri", row.uri.toString()))
            }
        }
        // If already granted, media loads straight away without the dialog.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadFolders()
        } else {
            showPermissionDialog()
        }
    }

    override fun initData() {
    }

    private fun showPermissionDialog() {
        val dialogBinding = DialogPermissionsStorageBinding.inflate(layoutInflater)
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogBinding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Not cancelable, so it closes only through its two buttons.
            setCancelable(false)
        }
        dialogBinding.closeIv.setOnClickListener {
            dialog.dismiss()
            // Closing is treated like a refusal: the note is shown and no permission request is
            // made.
            showRefused()
        }
        dialogBinding.submitTv.setOnClickListener {
            dialog.dismiss()
            permissionLauncher.launch(permission)
        }
        dialog.show()
    }

    private fun showRefused() {
        binding.emptyTv.text = "未获得存储权限，无法读取设备中的媒体"
        binding.emptyTv.visible()
    }

    private fun loadFolders() {
        val collection = if (isFilm) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
        val items = ArrayList<Pair<String, Row>>()
        // Newest first. If query returns null nothing is added, folders ends up empty, and the
        // empty note shows.
        contentResolver.query(collection, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use {
            while (it.moveToNext()) {
                val uri = ContentUris.withAppendedId(collection, it.getLong(0))
                // Columns follow the projection order: 0 id, 1 display name, 2 bucket name. A null
                // bucket groups under the empty name, and a null display name shows as empty text.
                items += (it.getString(2) ?: "") to Row(it.getString(1) ?: "", null, uri)
            }
        }
        // groupBy keeps first-seen order, so folders are ordered by their newest item and each
        // folder's rows stay newest first.
        folders = items.groupBy({ it.first }, { it.second })
        showFolders()
    }

    private fun showFolders() {
        openFolder = null
        // For example, bucket Camera with three items becomes a row titled Camera (3) holding the
        // newest item's uri. rows.first() cannot fail, because groupBy creates no empty groups.
        adapter.submitList(folders.map { (name, rows) -> Row("$name (${rows.size})", name, rows.first().uri) })
        if (folders.isEmpty()) {
            binding.emptyTv.text = if (isFilm) "设备中没有视频" else "设备中没有图片"
            binding.emptyTv.visible()
        } else {
            binding.emptyTv.gone()
        }
    }

    private fun showItems(folder: String) {
        openFolder = folder
        // Looked up by the name stored in the tapped row, which came from folders' own keys.
        // openFolder is set first so back returns to the list.
        adapter.submitList(folders[folder])
    }
}
