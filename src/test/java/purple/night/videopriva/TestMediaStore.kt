package purple.night.videopriva

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import org.robolectric.Robolectric

/**
 * The test's media store: rows the test seeds (kind video or images), and files the app inserts.
 */
class TestMediaStore : ContentProvider() {
    /**
     * Seeded rows and inserted rows share this list, so ids count across both.
     */
    val rows = ArrayList<Map<String, Any?>>()
    private val files = HashMap<Uri, File>()

    fun seed(kind: String, name: String, bucket: String) {
        // The id is the row's 1-based position: the third seeded row gets id 3, the same number
        // insert would return for it.
        rows += mapOf("kind" to kind, MediaStore.MediaColumns._ID to rows.size + 1L,
            MediaStore.MediaColumns.DISPLAY_NAME to name, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME to bucket)
    }

    override fun onCreate() = true

    /**
     * Selection, arguments and sort order are ignored. projection must be non-null whenever any
     * row matches, and a column a row lacks comes back null.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        MatrixCursor(projection).apply { rows.filter { it["kind"] == uri.pathSegments[1] }.forEach { row -> addRow(projection!!.map { row[it] }) } }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows += values!!.keySet().associateWith { values.get(it) } + ("kind" to uri.pathSegments[1])
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    /**
     * The first open of a URI creates its temp file, and later opens of that URI reuse it, so
     * written bytes can be read back.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files.getOrPut(uri) { File.createTempFile("media", null) }, ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Registering under MediaStore.AUTHORITY makes the app's MediaStore calls reach this
         * instance.
         */
        fun install(): TestMediaStore = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
