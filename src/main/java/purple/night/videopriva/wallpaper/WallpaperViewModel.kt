/*
 * Exposes a read-only text LiveData that starts with a set string. Only the private
 * MutableLiveData can change it, and nothing here updates it.
 */
package purple.night.videopriva.wallpaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class WallpaperViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
