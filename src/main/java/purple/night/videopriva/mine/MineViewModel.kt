/*
 * Holds whether the current user has sent any feedback, fetched from the backend and cached in the
 * view model. checkHasFeedbackIfNecessary runs the request in viewModelScope and sets the flag.
 * hasFeedback only reads the flag, so it stays false until a request returns a non-empty list.
 * FACTORY builds the view model with the app-wide RemoteRepository.
 */
package purple.night.videopriva.mine

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.launch
import purple.night.videopriva.AppVP
import purple.night.videopriva.repo.RemoteRepository
import purple.night.videopriva.utils.getStrMkv

class MineViewModel(private val remoteRepository: RemoteRepository) : ViewModel() {

    private var hasFeedback = false

    fun hasFeedback() = hasFeedback

    /** Asks the backend whether this user has sent feedback, until it is known that they have. */
    fun checkHasFeedbackIfNecessary() {
        if (hasFeedback) return
        // With no stored user id, ifEmpty's return leaves the function before any request.
        val userId = getStrMkv("config_user_id").ifEmpty { return }
        viewModelScope.launch {
            try {
                // A failed or empty response leaves the flag false, so a later call asks again.
                // Once the flag is true, later calls return at once.
                hasFeedback = remoteRepository.getFeedbackList(userId).isNotEmpty()
            } catch (e: Exception) {
                Log.e("MineViewModel", "checkHasFeedbackIfNecessary failed", e)
            }
        }
    }

    companion object {
        val FACTORY = viewModelFactory {
            initializer { MineViewModel(AppVP.remoteRepository) }
        }
    }
}
