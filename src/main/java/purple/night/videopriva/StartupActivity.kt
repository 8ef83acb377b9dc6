/*
 * Launch screen that asks for privacy consent on first run, preloads ads, shows a progress
 * animation while remote config loads, and then opens the resource-load page, a paywall or the
 * main screen. initialize either shows the consent dialog or calls startConfig directly, and
 * accepting the dialog calls startConfig too. startConfig starts a 0–100 animator whose end picks
 * the destination, and may fetch config in parallel. The isOrganic observer in initData can end
 * the animator early. Every path to the main screen goes through startHome, whose isToHome flag
 * lets MainActivity be opened at most once.
 */
package purple.night.videopriva

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.callback.AdLoadCallback
import com.solrarex.shuge_sdk_v1.ad.kt.callback.SplashAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdError
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import com.hjq.window.EasyWindow
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.VipInterceptor
import purple.night.videopriva.databinding.ActivityStartupBinding
import purple.night.videopriva.ui.H5Activity
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.LiveDataUtils
import purple.night.videopriva.utils.PaidPageUtil
import purple.night.videopriva.utils.ReportUtil
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.shuUserSetOnce

class StartupActivity : BaseActivity<ActivityStartupBinding>() {

    // 防止重复进入首页
    private var isToHome = false
    /**
     * Handles the return from the paid page: if isVip is still exactly false, the user sees a
     * splash ad before home; if it is true or null, the user goes straight home.
     */
    private val subPayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (ConfigHelper.isVip.value == false) {
                showSplashAdAndToHome()
            } else {
                startHome()
            }
        }
    private var valueAnimator: ValueAnimator? = null

    companion object {
        private const val TAG = "StartupActivity"
        /**
         * Used both as the animator duration and as the timeout for the config fetch.
         */
        private const val MAX_WAITING_TIME = 6000L//最长等待时间
    }

    private var remainingTime = MAX_WAITING_TIME

    override fun createBinding(inflater: LayoutInflater): ActivityStartupBinding {
        return ActivityStartupBinding.inflate(inflater)
    }

    override fun initialize(savedInstanceState: Bundle?) {
        // Seeds the label with 0 so it reads as a percentage before the animator sends its first
        // update.
        binding.tvStartLoad.text =  "${String.format(getString(R.string.start_load,"0"))}%"
        // The flag defaults to false, so a fresh install always shows the consent dialog before
        // any ad or config work.
        if (!"KEY_PRIVACY_AGREE".getBoolMkv(false)) {
            showPrivacyDialog()
        } else {
            startConfig()
        }
    }


    private fun startConfig() {
        //缓存广告
        cachedAds()

        // When config was already saved and a channel is stored, the animator runs for only 1s and
        // no config fetch is started.
        val isDontWait =
            ConfigHelper.configSave && "config_channel".getStrMkv().isNotEmpty()
        val duration = if (isDontWait) 1000 else MAX_WAITING_TIME
        binding.progressBar.visibility = View.VISIBLE
        val valueAnimator = ValueAnimator.ofInt(0, 100)
        valueAnimator.duration = duration
        valueAnimator.addUpdateListener {
            val currentPosition = it.animatedValue as Int
            setProgressBar(currentPosition)
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                Log.d(TAG, "onAnimationEnd() called with: animation = $animation")
                // Goes to ResourceLoadActivity only on the first show, for a non-organic user
                // (isOrganic exactly false) with the enter-page switch on. This activity is not
                // finished here, so the resourceLoadSuccess observer in initData can still route
                // onward.
                if ("KEY_FIRST_SHOW_RES_LOAD".getBoolMkv(true) && ConfigHelper.isOrganic.value == false && ConfigHelper.configEnterProcess?.enterpage_switch == true) {
                    startActivity(Intent(this@StartupActivity, ResourceLoadActivity::class.java))
                } else {
                    startHomeWithInterceptor()
                }
            }
        })
        valueAnimator.start()
        this.valueAnimator = valueAnimator

        if (!isDontWait) {
            // Runs apart from the animator: the animator decides when to navigate, and this
            // coroutine only waits for config and reports it.
            lifecycleScope.launch {
                val startTime = System.currentTimeMillis() // 记录开始时间
                val completableDeferred = CompletableDeferred<Boolean>()
                ConfigHelper.getConfig {
                    // The deferred completes only on success, so a failed fetch leaves it pending
                    // until withTimeout throws after 6000ms.
                    if (it) {
                        reportThinkingDataWhenConfigAvailable()
                        completableDeferred.complete(true)
                    }
                }
                try {
                    withTimeout(MAX_WAITING_TIME) {
                        completableDeferred.await()
                    }
                    val elapsedTime = System.currentTimeMillis() - startTime // 计算经过的时间
                    // For example, config arriving after 1500ms leaves 6000 − 1500 = 4500ms.
                    remainingTime = MAX_WAITING_TIME - elapsedTime // 计算剩余时间
                    Log.d(TAG, "remainingTime: $remainingTime")
                } catch (e: TimeoutCancellationException) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * 设置进度条
     */
    private fun setProgressBar(currentPosition: Int) {
        binding.progressBar.progress = currentPosition
        binding.tvStartLoad.text =  "${String.format(getString(R.string.start_load,currentPosition.toString()))}%"
    }



    override fun onResume() {
        super.onResume()
        // Pausing in onPause and resuming here keeps the countdown from advancing while the screen
        // is not visible.
        valueAnimator?.resume()
    }

    override fun onPause() {
        super.onPause()
        valueAnimator?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel, because cancel would otherwise call onAnimationEnd
        // and navigate from a destroyed activity.
        valueAnimator?.removeAllListeners()
        valueAnimator?.cancel()
        LiveDataUtils.resourceLoadSuccess.removeObservers(this)
    }

    /**
     * 缓存广告
     */
    private fun cachedAds() {
        // Ads are preloaded only when isVip is exactly false; a null value skips preloading.
        if (ConfigHelper.isVip.value == false) {
            val adHelper = ShugeSdk.adHelper
            adHelper.loadSplashAdOnly(this, callback = object : AdLoadCallback {
                override fun onFailedToLoad(error: CustomAdError) {
                    super.onFailedToLoad(error)
                    // Retries once without a callback, so a second failure is not retried from
                    // here.
                    adHelper.loadSplashAdOnly(this@StartupActivity)
                }
            })
            adHelper.loadInterstitialAd(this, callback = object : AdLoadCallback {
                override fun onFailedToLoad(error: CustomAdError) {
                    super.onFailedToLoad(error)
                    adHelper.loadInterstitialAd(this@StartupActivity)
                }
            })
            adHelper.loadRewardAd(this, callback = object : AdLoadCallback {
                override fun onFailedToLoad(error: CustomAdError) {
                    super.onFailedToLoad(error)
                    adHelper.loadRewardAd(this@StartupActivity)
                }
            })
        }
    }

    /**
     * Touching outside does not close the dialog, so the user must accept or decline.
     */
    private fun showPrivacyDialog() {
        val layout = EasyWindow.with(this)
        layout.setContentView(R.layout.dialog_user_privacy)
        layout.setOutsideTouchable(false)
        layout.setBackgroundDimAmount(0.5f)
        val desTv = layout.findViewById<TextView>(R.id.desTv)
        textFormatUserAgreement(
            desTv,
            desTv.context.getString(R.string.privacy_des),
            arrayOf(Pair("《用户协议》", "USER_AGREEMENT"), Pair("《隐私政策》", "PRIVACY_POLICY"))
        ) {
            desTv.context.startActivity(
                Intent(desTv.context, H5Activity::class.java)
                    .putExtra("url_type", it)
            )
        }
        layout.setOnClickListener(R.id.submitTv) { dlg, view ->
            dlg.cancel()
            "KEY_PRIVACY_AGREE".mkvSet(true)
            AppVP.getInstance().initThirdSdk()
            //开始配置
            startConfig()
        }
        layout.setOnClickListener(R.id.cancelTv) { dlg, view ->
            dlg.cancel()
            // Declining closes every activity in this task.
            this.finishAffinity()
        }
        layout.show()
    }

    /**
     * Makes each tag text in textContent a tappable link that passes the pair's second value to
     * call. Each tag is expected to appear in textContent, because its first index is used for the
     * span unchecked.
     */
    private fun textFormatUserAgreement(
        textView: TextView,
        textContent: String,
        tag: Array<out Pair<String, String>>,
        call: (String) -> Unit
    ) {
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append(textContent)

        tag.forEach {
            val startIndex = textContent.indexOf(it.first)
            val endIndex = startIndex + it.first.length
            // The search starts at the end of the first match, so a second copy of the same tag,
            // if one exists, also gets its own span.
            val emStartIndex = textContent.indexOf(it.first, endIndex)
            val emEndIndex = emStartIndex + it.first.length
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    call(it.second)
                }
            }
            stringBuilder.setSpan(
                clickSpan,
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            if (emStartIndex != -1) {
                val clickSpan1 = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        call(it.second)
                    }
                }
                stringBuilder.setSpan(
                    clickSpan1,
                    emStartIndex,
                    emEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }

        // A transparent highlight hides the tint on press, and LinkMovementMethod is what routes
        // taps to the ClickableSpans.
        textView.highlightColor = Color.TRANSPARENT
        textView.text = stringBuilder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }




    /**
     * 进入首页
     */
    private fun startHome() {
        // Guards against the several callers (paywall result, splash dismiss or failure, animator
        // end) opening MainActivity twice.
        if (isToHome) {
            return
        }
        isToHome = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * 带拦截的进入应用
     */
    private fun startHomeWithInterceptor() {
        // Shows the paywall when the paid-content check for index 1 passes and the user is not
        // VIP; its result comes back to subPayLauncher.
        if (PaidPageUtil.shouldShowPaidContent(1) && ConfigHelper.isVip.value == false) {
            PaidPageUtil.launchPaidPage(this, subPayLauncher, VipInterceptor(Feature.StartUp))
        } else {
            startHome()
        }
    }

    private fun showSplashAdAndToHome() {
        // Both dismissal and failure lead home; only a shown ad or a failure is reported.
        ShugeSdk.adHelper.showSplashAd(callback = object : SplashAdShowCallback {

            override fun onShown(adInfo: CustomAdInfo) {
                super.onShown(adInfo)
                ReportUtil.adShow(adInfo, Feature.StartUp, ReportUtil.DotAdType.Splash)
            }

            override fun onDismissed() {
                super.onDismissed()
                startHome()
            }

            override fun onFailedToShow(customAdError: CustomAdError) {
                super.onFailedToShow(customAdError)
                ReportUtil.adFail(customAdError, Feature.StartUp, ReportUtil.DotAdType.Splash)
                startHome()
            }
        })
    }


    override fun initData() {
        ConfigHelper.isOrganic.observe(this) {
            // A non-organic result jumps the bar to 100 and ends the animator, which fires
            // onAnimationEnd at once and routes without waiting the full duration. Posting runs
            // this after the current callback, and it does nothing while no animator exists, such
            // as while the dialog is open.
            if (!it) {
                binding.progressBar.post {
                    setProgressBar(100)
                    valueAnimator?.end()
                    valueAnimator?.cancel()
                }
            }
        }
        LiveDataUtils.resourceLoadSuccess.observe(this) {
            // Continues after ResourceLoadActivity reports success, but only while the first-start
            // flag is still true (its default).
            if (it && "KEY_FIRST_START".getBoolMkv(true)) {
                startHomeWithInterceptor()
            }
        }
    }

    /**
     *当获取到配置后上报数据
     *
     */
    private fun reportThinkingDataWhenConfigAvailable() {
        // Runs only after a successful config fetch, and sets each A/B value as a user property
        // once.
        val skuAb = ConfigHelper.configPaidSku.sku_ab
        val styleAb = ConfigHelper.configPaidStyle.style_ab
        shuUserSetOnce(JSONObject(mapOf("sku_ab" to skuAb)))
        shuUserSetOnce(JSONObject(mapOf("style_ab" to styleAb)))
    }
}
