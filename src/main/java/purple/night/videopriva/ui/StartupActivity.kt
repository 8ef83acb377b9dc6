/*
 * Runs the launch screen: on first launch it shows a privacy consent dialog, otherwise it animates
 * a progress bar while remote config loads, then opens the main screen or a subscription page
 * first. A stored consent flag gates the flow; agreeing stores the flag, initializes third-party
 * SDKs and enters the same config path. The animator's end callback is where navigation starts. A
 * successful config fetch ends the animation early, and the lifecycle callbacks pause, resume or
 * cancel it. The jump and toHome flags keep navigation from running twice.
 */
package purple.night.videopriva.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.hjq.window.EasyWindow
import org.json.JSONObject
import purple.night.videopriva.AppVP
import purple.night.videopriva.MainActivity
import purple.night.videopriva.R
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.databinding.ActivityStartupBinding
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.PaidPageUtil
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.shuUserSetOnce

class StartupActivity : BaseActivity<ActivityStartupBinding>() {


    /** 是否已执行订阅页跳转 */
    private var jump = false
    /**
     * Set by startHome so MainActivity is launched at most once; it also stops
     * startHomeWithSubscribePage from opening the paywall once home has been started.
     */
    private var toHome = false
    override fun createBinding(inflater: LayoutInflater)= ActivityStartupBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        if (!getBoolMkv("KEY_PRIVACY_AGREE", false)) {
            showPrivacyDialog()
            // Hidden while the dialog is open; startConfig makes it visible again after consent.
            binding.progressBar.visibility = View.INVISIBLE
        } else {
            startConfig()
        }
    }

    private fun startConfig() {
        // Config counts as ready only if ConfigHelper reports it saved and a non-empty
        // "config_channel" string is stored.
        val isConfigReady = ConfigHelper.configSave && getStrMkv("config_channel").isNotEmpty()
        val playTime = if (isConfigReady) {
            // 当本地配置存在时，加载动画显示2秒再进入下一步
            2000L
        } else {
            // 当本地配置不存在时，加载动画显示10秒再进入下一步
            10000L
        }
        binding.progressBar.max = 100
        binding.progressBar.progress = 5
        binding.progressBar.visibility = View.VISIBLE
        // The animated value replaces the preset progress of 5 from the first frame onward.
        valueAnimator = ValueAnimator.ofInt(100)
        valueAnimator?.duration = playTime
        valueAnimator?.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            binding.progressBar.progress = animatedValue
        }
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Runs both when the timer finishes on its own and when end() is called early after a
            // config fetch.
            override fun onAnimationEnd(animation: Animator) {
                if (!PaidPageUtil.shouldShowPaidContent(1)) {
                    startHome()
                } else {
                    startHomeWithSubscribePage()
                }
            }
        })
        valueAnimator?.start()
        if (!isConfigReady) {
            // The fetch only happens when no usable config is stored. On success, end() jumps the
            // bar to 100 and navigates at once: a fetch that succeeds after 3 s leaves the screen
            // at 3 s instead of 10 s. On failure the full 10 s runs and navigation still happens.
            ConfigHelper.getConfig {
                if (it) {
                    reportThinkingDataWhenConfigAvailable()
                    valueAnimator?.end()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pausing in onPause and resuming here keeps the countdown from running while the screen
        // is in the background.
        valueAnimator?.let {
            it.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        valueAnimator?.let {
            it.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        valueAnimator?.let {
            // Listeners are removed first because cancel() also dispatches onAnimationEnd, which
            // would otherwise start navigation from a destroyed activity.
            it.removeAllListeners()
            it.cancel()
        }
    }

    override fun initData() {

    }

    /**
     * 弹窗机制
     * 第一次启动展示隐私对话框，弹窗机制，用点击“同意”操作来记录用户已同意隐私政策，保存到本机
     * 只有用户尚未同意隐私政策时才显示对话框
     * */
    private fun showPrivacyDialog() {
        val easyWindow = EasyWindow.with(this)
        easyWindow.setContentView(R.layout.dialog_user_privacy)
        easyWindow.setOutsideTouchable(false)
        easyWindow.setBackgroundDimAmount(0.5f)
        val desTv = easyWindow.findViewById<TextView>(R.id.desTv)
        val privacyDes = desTv.context.getString(R.string.privacy_des)
        // Each marker maps to the url_type extra that H5Activity receives when that link is
        // tapped.
        textFormatUserAgreement(desTv, privacyDes, arrayOf("《用户协议》" to "USER_AGREEMENT", "《隐私政策》" to "PRIVACY_POLICY")) {
            desTv.context.startActivity(
                Intent(desTv.context, H5Activity::class.java)
                    .putExtra("url_type", it)
            )
        }
        easyWindow.setOnClickListener(R.id.submitTv) { dialog, _ ->
            dialog.cancel()
            mkvSet("KEY_PRIVACY_AGREE", true)
            AppVP.getInstance().initThirdSdk()
            startConfig()
        }
        easyWindow.setOnClickListener(R.id.cancelTv) { dialog, _ ->
            dialog.cancel()
            // Declining closes every activity in this task instead of continuing without consent.
            finishAffinity()
        }
        easyWindow.show()
    }

    /**
     * For each marker, makes its first occurrence clickable, and a second one if found after the
     * first. For example, text containing 《用户协议》 twice gets both links calling back with
     * "USER_AGREEMENT".
     */
    private fun textFormatUserAgreement(textView: TextView,textContent:String,tag: Array<Pair<String,String>>, call: (String) -> Unit){
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(textContent)
        tag.forEach {
            val startIndex = textContent.indexOf(it.first)
            val endIndex = startIndex+it.first.length

            val startIndex2 = textContent.indexOf(it.first, endIndex)
            val endIndex2 = startIndex2+it.first.length
            val spanClick = object : ClickableSpan() {
                override fun onClick(widget: View) = call(it.second)
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#3883FF")
                    ds.isUnderlineText = false
                }
            }
            spanBuilder.setSpan(spanClick, startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            if (startIndex2 != -1) {
                spanBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = call(it.second)
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#3883FF")
                        ds.isUnderlineText = false
                    }
                },startIndex2,endIndex2,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
        // removes the tap highlight color.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = spanBuilder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun startHome() {
        if (toHome) return
        toHome = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun startHomeWithSubscribePage() {
        if (jump) return
        jump = true
        if (toHome){
            return
        }
        // Checked again here. When paid content should not show, the flow goes straight to home.
        if (PaidPageUtil.shouldShowPaidContent(1)) {
            SubPayActivity.launch(Intent(this, SubPayActivity::class.java), subPayLauncher, 1)
        } else {
            startHome()
        }
    }

    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * requires. Whatever result the subscription screen returns, home is started next.
     */
    private val subPayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            startHome()
        }
    private var valueAnimator :ValueAnimator?=null

    /**
     * Reports the loaded config's sku_ab and style_ab values as set-once user properties, one JSON
     * object per property.
     */
    private fun reportThinkingDataWhenConfigAvailable() {
        val skuAb = ConfigHelper.configPaidSku.sku_ab
        val styleAb = ConfigHelper.configPaidStyle.style_ab
        shuUserSetOnce(JSONObject(mapOf("sku_ab" to skuAb)))
        shuUserSetOnce(JSONObject(mapOf("style_ab" to styleAb)))
    }
}
