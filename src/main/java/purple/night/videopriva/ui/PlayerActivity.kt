/*
 * Plays one video from the "video_uri" extra with a Media3 ExoPlayer shown in playView. initialize
 * builds the player, attaches it to the view, sets the media item and prepares it; playWhenReady
 * starts playback as soon as preparation finishes. Resume and pause are forwarded to the view, and
 * onDestroy releases the player and detaches it.
 */
package purple.night.videopriva.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityPlayerBinding

class PlayerActivity : BaseActivity<ActivityPlayerBinding>() {

    override fun createBinding(inflater: LayoutInflater): ActivityPlayerBinding {
        return ActivityPlayerBinding.inflate(inflater)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        val uri: String? = intent.getStringExtra("video_uri")
        // Without a URI there is nothing to play, so the screen closes before any player is
        // created.
        if(uri == null) {
            finish()
            return
        }
        val player = ExoPlayer.Builder(this).build()
        player.playWhenReady = true
        binding.playView.player = player
        val item = MediaItem.fromUri(Uri.parse(uri))
        binding.playView.player?.setMediaItem(item)
        binding.playView.player?.prepare()
        binding.closeIv.setOnClickListener { finish() }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        binding.playView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.playView.onPause()
    }

    override fun onDestroy() {
        try {
            // Releasing frees the player's decoders, and clearing the view's reference keeps it
            // from holding a released player. Exceptions are swallowed so super.onDestroy still
            // runs.
            binding.playView.player?.release()
            binding.playView.player = null
        }catch (e: Exception) {
        }
        super.onDestroy()
    }
}
