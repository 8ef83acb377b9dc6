package purple.night.videopriva.wallpaper.content

import android.Manifest
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.hjq.window.EasyWindow
import java.io.IOException
import java.util.UUID
import purple.night.videopriva.R
import purple.night.videopriva.databinding.ActivityImageDetailBinding
import purple.night.videopriva.utils.shuDot

class ImageDetailActivity : AppCompatActivity() {
    private var _binding: ActivityImageDetailBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreate inflates it or after onDestroy
     * clears it.
     */
    private val binding get() = _binding!!
    /**
     * Loaded in onCreate from the same resource ID as the ImageView, but as its own instance; only
     * setWallpaper reads it.
     */
    private var drawable: Drawable? = null
    /**
     * Assigned in onCreate by setupPermissionLauncher, before any button can be tapped, so the
     * lateinit is set by the time requestStoragePermission launches it.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        _binding = ActivityImageDetailBinding.inflate(layoutInflater)
        val imageResId = intent.getIntExtra(EXTRA_IMAGE_RES_ID, 0)
        // The extra is always present when the activity is started through launch below.
        drawable = ContextCompat.getDrawable(this, imageResId)
        binding.imageView.setImageResource(imageResId)
        // 设置返回按钮的点击事件
        binding.backImageView.setOnClickListener {
            finish()
        }
        binding.setWallpaperButton.setOnClickListener {
            setWallpaper()
        }

        binding.saveButton.setOnClickListener {
            checkStoragePermissionAndSave()
        }
        binding.copyrightImageView.setOnClickListener {
            showCopyrightDialog()
        }
        // The listeners above are attached to views already inflated into the binding, so attaching
        // them before setContentView is fine.
        setContentView(binding.root)
        // registerForActivityResult must be called before the activity is started, so registration
        // stays in onCreate rather than in the click path.
        setupPermissionLauncher()
        shuDot("wallpaper_detail")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view tree reference; from here on binding throws.
        _binding = null
    }


    /**
     * Sets the device wallpaper from the drawable loaded in onCreate and reports success or an
     * IOException from setBitmap by toast.
     */
    private fun setWallpaper() {
        val wallpaperManager = WallpaperManager.getInstance(this)
        val bitmap = (drawable as BitmapDrawable).bitmap
        try {
            wallpaperManager.setBitmap(bitmap)
            Toast.makeText(this, "壁纸设置成功", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Log.e("ImageDetailActivity", "Error setting wallpaper: ${e.message}")
            Toast.makeText(this, "壁纸设置失败", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Shows dialog_copyright as a floating window over a half-dimmed background; outside taps do
     * not close it, and only a click on submitTv cancels it.
     */
    private fun showCopyrightDialog() {
        val window = EasyWindow.with(this)
        window.setContentView(R.layout.dialog_copyright)
        window.setOutsideTouchable(false)
        window.setBackgroundDimAmount(0.5f)
        window.setOnClickListener(R.id.submitTv) { window: EasyWindow<*>, view: View? ->
            window.cancel()
        }
        window.show()

    }


    private fun checkStoragePermissionAndSave() {
        // The permission is checked and requested only on API levels up to P (28). Above P the
        // MediaStore insert needs none, so the save runs at once.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !hasStoragePermission()) {
            requestStoragePermission()
        } else {
            saveImageToStorage()
        }
        // Runs after either branch, so it also fires when only the permission request was launched
        // and no save has happened yet.
        shuDot("wallpaper_save")
    }

    private fun setupPermissionLauncher() {
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                saveImageToStorage()
            } else {
                Toast.makeText(this, "权限已拒绝", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestStoragePermission() {
        requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Inserts a MediaStore row first, then writes the bitmap into that row's stream as JPEG at
     * quality 100. On any failure the row is deleted, so no empty entry is left behind.
     */
    private fun saveImageToStorage() {
        val bitmap = (binding.imageView.drawable as BitmapDrawable).bitmap
        // A new random UUID on each call, so saving the same image twice gives two separate
        // entries named image_<uuid>.jpg.
        val filename = "image_${UUID.randomUUID()}.jpg"

        val directory = Environment.DIRECTORY_PICTURES
        val resolver = applicationContext.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // The column exists from Q (29) on; below that the image goes to the default folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.MediaColumns.RELATIVE_PATH, directory)
        }
        var fos: java.io.OutputStream? = null
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        try {
            // With a null uri the stream stays null, and the next line throws before anything is
            // written.
            fos = uri?.let { resolver.openOutputStream(it) }
            if (uri == null) throw Exception("uri 为空")
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos!!)) throw Exception("图片压缩失败")
            Toast.makeText(this, "图片成功保存到相册", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Removes the row created by insert; when insert returned null there is nothing to
            // delete.
            uri?.let { resolver.delete(it, null, null) }
            Toast.makeText(this, "Failed to save image: ${e.message}", Toast.LENGTH_SHORT).show()
        } finally {
            // Closes the stream after both success and failure.
            fos?.close()
        }
    }

    companion object {

        private const val EXTRA_IMAGE_RES_ID = "image_res_id"

        /**
         * 启动图片详情页面。
         * @param context 上下文
         * @param launcher 启动器，为空时直接 startActivity
         * @param imageResId 图片的资源 ID
         */
        fun launch(context: Context,launcher: ActivityResultLauncher<Intent>?, imageResId: Int) {
            // Both branches build the same intent; a non-null launcher sends it through the
            // caller's registered result callback instead of startActivity.
            if (launcher == null){
                val intent = Intent(context, ImageDetailActivity::class.java).apply {
                    putExtra(EXTRA_IMAGE_RES_ID, imageResId)
                }
                context.startActivity(intent)
            }else{
                val intent = Intent(context, ImageDetailActivity::class.java).apply {
                    putExtra(EXTRA_IMAGE_RES_ID, imageResId)
                }
                launcher.launch(intent)
            }

        }
    }
}
