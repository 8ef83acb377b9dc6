/*
 * Holds a fixed placeholder text, exposed read-only as LiveData while the mutable copy stays
 * private.
 */
package purple.night.videopriva.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}
