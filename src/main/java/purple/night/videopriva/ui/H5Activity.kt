/*
 * Shows one of three bundled HTML documents in a WebView, chosen by the "url_type" extra.
 * initialize wires the back icon to finish, and initData picks and loads the asset. The lifecycle
 * overrides forward pause, resume and destroy to the WebView.
 */
package purple.night.videopriva.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebSettings
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityH5Binding

class H5Activity : BaseActivity<ActivityH5Binding>() {

    override fun createBinding(inflater: LayoutInflater): ActivityH5Binding {
        return ActivityH5Binding.inflate(inflater)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        binding.backIv.setOnClickListener { finish() }
    }

    override fun initData() {

        val urlType = intent.getStringExtra("url_type") ?: ""
        // A missing or empty extra closes the screen before anything is loaded.
        if (urlType.isEmpty()) {
            finish()
            return
        }

        val webSettings = binding.webView.settings
        // With LOAD_NO_CACHE, each load reads the asset fresh rather than from the WebView cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存
        binding.webView.run {
            // Any other non-empty value, not just a known one, falls through to
            // member_privacy.htm.
            if (urlType == "USER_AGREEMENT") {
                loadUrl("file:///android_asset/user_agreement.htm")
            } else if (urlType == "PRIVACY_POLICY") {
                loadUrl("file:///android_asset/privacy.htm")
            } else {
                loadUrl("file:///android_asset/member_privacy.htm")
            }
        }
    }

    override fun onDestroy() {
        // Any exception from destroy is swallowed, so super.onDestroy always runs.
        try {
            binding.webView.destroy()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

}
