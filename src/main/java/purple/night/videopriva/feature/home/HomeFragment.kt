/*
 * Runs the home screen: feature tiles, a three-column list of video entries, a subscribe button
 * and a banner ad, each leading to a feature screen, a paid page or a rewarded ad. Every tap goes
 * through startFeatureOrIntercept or the video-entry listener, which check PaidPageUtil in a fixed
 * order: paid page first, then ad, then direct launch through startFeatureActivity. Paid pages
 * return through subPayLauncher, which rebuilds the VipInterceptor from JSON and may fall back to
 * the ad path. Ad confirmations go to displayRewardedAdForFeature, whose close callback either
 * opens the feature or, for the video entries, reopens the progress dialog from showTaskDialog.
 */
package purple.night.videopriva.feature.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.solrarex.shuge_sdk_v1.ShugeSdk
import com.solrarex.shuge_sdk_v1.ad.kt.callback.BannerAdShowCallback
import com.solrarex.shuge_sdk_v1.ad.kt.support.CustomAdInfo
import com.google.gson.Gson
import com.hjq.window.EasyWindow
import com.tencent.qcloud.network.sonar.utils.Utils
import purple.night.videopriva.MainActivity
import purple.night.videopriva.R
import purple.night.videopriva.adapter.MainHotVideoEntryAdapter
import purple.night.videopriva.adapter.MainHotVideoEntryItem
import purple.night.videopriva.base.BaseFragment
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.VipInterceptor
import purple.night.videopriva.databinding.FragmentHomeBinding
import purple.night.videopriva.dialog.RewardAdDialog
import purple.night.videopriva.feature.home.folder.MediaFoldersActivity
import purple.night.videopriva.feature.home.folder.PlayerEncryptActivity
import purple.night.videopriva.feature.home.hot_video.HotVideoListActivity
import purple.night.videopriva.feature.home.icon_replacement.SelectLogoActivity
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.MetaDataUtil
import purple.night.videopriva.utils.PaidPageUtil
import purple.night.videopriva.utils.ReportUtil
import purple.night.videopriva.utils.UserActionUtil
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.gone
import purple.night.videopriva.utils.invisible
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.shuDot
import purple.night.videopriva.utils.showToastLongDebug
import purple.night.videopriva.utils.visible

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    /**
     * Holds only the most recent reward dialog; each showRewardAdDialog call overwrites it, so
     * dismissRewardAdDialog can only cancel the latest one.
     */
    private var rewardAdDialog: RewardAdDialog? = null
    /**
     * Fragment-scoped view model that supplies per-entry task info (rewardedCount, progress) read
     * by the dialog and ad paths.
     */
    private val viewModel by viewModels<HomeViewModel>()

    override fun createBinding(inflater: LayoutInflater): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater)
    }

    override fun initData() {

    }

    /**
     * 处理拦截后注册配置启动订阅页
     */
    private val subPayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Log.e("SHUGE_SDK_AD", "返回值: ${result.resultCode}")

        // A cancelled or failed paid page ends here with only a debug toast; no ad or feature
        // follows.
        if (result.resultCode != Activity.RESULT_OK) {
            context?.let {
                showToastLongDebug(it,"返回值"+ result.resultCode)
            }
            return@registerForActivityResult
        }

        val data = result.data

        val intercept = if (data != null) { // 当订阅页未做任何处理，直接返回时返回的值可能为null
            data.getStringExtra("sub_page_interceptor_arg")
        }
        else {
            null
        }

        // Replaces the host activity's intent with an empty one, so extras it carried are no
        // longer read from it afterwards.
        requireActivity().intent=Intent()

        // Without the interceptor extra there is no feature to follow up.
        val interceptor = Gson().fromJson(intercept, VipInterceptor::class.java) ?: return@registerForActivityResult

        Log.d("HomeFragment", "subPayLauncher: $interceptor")

        // The feature's entryId doubles as the id passed to the PaidPageUtil checks below.
        val paidPageId = interceptor.feature.entryId

        // Re-checks after the paid page closes; if paid content should no longer show, the
        // subscribe button is hidden, matching what initialize does at startup.
        if (!PaidPageUtil.shouldShowPaidContent(9)) {
            binding.flMainVipApply.invisible()
        }

        // Results from the subscribe button itself never lead to an ad dialog; only
        // feature-specific interceptors fall through to the ad path.
        if (PaidPageUtil.shouldShowAd(paidPageId) && interceptor.feature != Feature.MainScreenButton) {
            Log.d("HomeFragment", "subPayLauncher: $interceptor")
            val extra = interceptor.extra
            // extra holds the tapped list position as text, set at the adapter click; toInt throws
            // if it is not numeric.
            if (interceptor.feature == Feature.HotVideo && extra != null) {
                val videoInfo = viewModel.getVideoTaskInfo(extra.toInt())
                val rewardedCount = videoInfo.rewardedCount

                Log.e("HomeFragment", "subPayLauncher: $rewardedCount" )
                // For example, rewardedCount 0 opens the reward-ad dialog, while 1 or more skips
                // straight to the progress dialog for that entry.
                if (rewardedCount > 0) {
                    showTaskDialog(extra.toInt())  // 已有奖励次数时显示任务对话框
                } else { //否则显示激励广告弹框
                    // Dismissing the dialog falls back to an interstitial ad; confirming passes
                    // the checkbox state on as the auto flag of the rewarded ad.
                    showRewardAdDialog(
                        interceptor.feature,
                        onDismiss = { displayInterstitialAd(interceptor.feature) },
                        onConfirm = { isChecked ->
                            context?.let {
                                showToastLongDebug(it,"精选视频"+interceptor.feature.entryId + ",自动"+isChecked)
                            }
                            displayRewardedAdForFeature(interceptor,isChecked) }
                    )
                }
            }
            else if (intercept != null && intercept.isNotEmpty()) {
                // Non-video features take the same dialog route, with no task-progress check.
                showRewardAdDialog(
                    interceptor.feature,
                    onDismiss = { displayInterstitialAd(interceptor.feature) },
                    onConfirm = { isChecked ->
                        context?.let {
                            showToastLongDebug(it,"不是精选视频"+intercept)
                        }
                        displayRewardedAdForFeature(interceptor,isChecked) }
                )
            }
        }
    }

    /**
     * 点击热门视频三个标签后注册配置启动列表选择页
     */
    private val hotVideoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }

    /**
     * Wires every click listener before the observers and the deferred first-start check, so all
     * views are ready when either fires.
     */
    override fun initialize(savedInstanceState: Bundle?) {

        with(binding) {
            privacyFilmLayout.setOnClickListener {
                startFeatureOrIntercept(VipInterceptor(Feature.PrivacyFilm))
            }
            privacyGalleryLayout.setOnClickListener {
                startFeatureOrIntercept(VipInterceptor(Feature.PrivacyGallery))
            }
            playerEncryptLayout.setOnClickListener {
                startFeatureOrIntercept(VipInterceptor(Feature.PlayerEncrypt))
            }
            replaceAppIconLayout.setOnClickListener {
                startFeatureOrIntercept(VipInterceptor(Feature.ReplaceAppIcon))
            }
            // 热门视频选择列表
            rvHotVideoTab.layoutManager = GridLayoutManager(requireContext(), 3)
            // Each adapter position is the index of the list from getMainHotVideoEntries, so
            // positions 0 to 2 are what gets passed on as the interceptor extra.
            val adapter = MainHotVideoEntryAdapter()
            adapter.setOnItemClickListener { _, _, position ->
                shuDot("main_function", mapOf("sub_function" to Feature.HotVideo.entryId))
                UserActionUtil.setClickAvailableFunction()
                // The paid page wins; when only ads apply, startFeatureOrIntercept re-runs the
                // same checks and reaches its ad branch; otherwise the list opens directly.
                if (PaidPageUtil.shouldShowPaidContent(Feature.HotVideo.entryId)) {
                    PaidPageUtil.launchPaidPage(requireContext(), subPayLauncher, VipInterceptor(Feature.HotVideo, position.toString()))
                } else if (PaidPageUtil.shouldShowAd(Feature.HotVideo.entryId)) {
                    startFeatureOrIntercept(VipInterceptor(Feature.HotVideo, position.toString()))
                } else {
                    HotVideoListActivity.launch(requireContext(), hotVideoLauncher, position)
                }
            }
            adapter.submitList(getMainHotVideoEntries())
            rvHotVideoTab.adapter = adapter

            // The button gets a listener only when paid content is allowed; otherwise it is hidden
            // but still takes up layout space.
            if (PaidPageUtil.shouldShowPaidContent(9)) {
                flMainVipApply.setOnClickListener {
                    shuDot("main_function", mapOf("sub_function" to Feature.MainScreenButton.entryId))
                    PaidPageUtil.launchPaidPage(requireContext(), subPayLauncher, VipInterceptor(Feature.MainScreenButton))
                }
            } else {
                binding.flMainVipApply.invisible()
            }

            // The banner is requested unless all ads are closed, and each shown banner is reported
            // against the main screen.
            if (!PaidPageUtil.isAllAdClosed()) {
                ShugeSdk.adHelper.showBannerAd(requireActivity(), adContainer, object : BannerAdShowCallback {
                    override fun onShown(adInfo: CustomAdInfo) {
                        super.onShown(adInfo)
                        ReportUtil.adShow(adInfo, Feature.MainScreen, ReportUtil.DotAdType.Banner)
                    }
                })
            }

            // When the channel check returns true, the icon-replacement tile is removed from
            // layout entirely.
            if (MetaDataUtil.isXiaomiChannel(requireContext())) {
                replaceAppIconLayout.gone()
            }

            createObserve()
            showUIIsDisplayedAfterLoading()
        }
    }

    /**
     * 冷启动等界面渲染完成后再显示的提示信息
     */
    private fun showUIIsDisplayedAfterLoading() {
        // Posting to the view delays the check until after the first layout pass, so any dialog
        // appears over a rendered screen.
        binding.tvHot.post {
            // The key defaults to true, so the first start passes; it is cleared only when the
            // paid-content check also passes, so a start where that check fails leaves the key set
            // for a later start.
            if (getBoolMkv("KEY_FIRST_START", true) && PaidPageUtil.shouldShowPaidContent(1)) {
                mkvSet("KEY_FIRST_START", false)
                // The failure dialog shows only when the config is loaded and its switch is
                // exactly true; a null config takes the else branch.
                if (ConfigHelper.configEnterProcess?.fail_paid_switch == true) {
                    showPaymentFailedDialog()
                } else {
                    Utils.isNetworkAvailable(requireContext())
                }

            }
        }
    }

    /**
     * Persistent flag name ensuring the hot-section visibility dot is sent once per install, not
     * once per view creation.
     */
    private val isReportHotViewVisibleKey = "isReportHotViewVisibleKey"

    private fun createObserve() {
        // Bound to the view lifecycle, so the observer stops with the view; the value decides
        // whether the video section is shown at all.
        ConfigHelper.isOrganic.observe(viewLifecycleOwner) {

            if (it) {
                binding.tvHot.gone()
                binding.rvHotVideoTab.gone()
            } else {
                // Sends the visibility dot only on the first non-organic value, then stores the
                // flag so later emissions skip it.
                if (!getBoolMkv(isReportHotViewVisibleKey, false)) {
                    shuDot("hot_video_visible")
                    mkvSet(isReportHotViewVisibleKey, true)
                }
                binding.tvHot.visible()
                binding.rvHotVideoTab.visible()
            }
        }
    }

    // 功能入口点击
    private fun startFeatureOrIntercept(interceptor: VipInterceptor) {
        UserActionUtil.setClickAvailableFunction()
        if (interceptor.feature != Feature.HotVideo) {
            shuDot("main_function", mapOf("sub_function" to interceptor.feature.entryId))
        }
        // Same three-way order as the result handler: paid page, then reward ad, then direct
        // launch.
        val paidPageId = interceptor.feature.entryId
        if (PaidPageUtil.shouldShowPaidContent(paidPageId)) {
            // 1.打开订阅获取权限
            PaidPageUtil.launchPaidPage(requireContext(), subPayLauncher, interceptor)
        } else if (PaidPageUtil.shouldShowAd(paidPageId)) {
            val extra = interceptor.extra
            if (interceptor.feature == Feature.HotVideo) {
                // Needs a numeric extra for HotVideo; the shown callers pass the list position as
                // text, and a null extra throws here.
                val videoInfo = viewModel.getVideoTaskInfo(extra!!.toInt())

                val rewardedCount = videoInfo.rewardedCount

                if (rewardedCount > 0) {
                    showTaskDialog(extra.toInt())  // 已有奖励次数时显示任务对话框
                } else { //否则显示激励广告弹框
                    showRewardAdDialog(
                        interceptor.feature,
                        onDismiss = { displayInterstitialAd(interceptor.feature) },
                        onConfirm = { isChecked ->
                            context?.let {
                                showToastLongDebug(it,"功能拦截精选"+interceptor.feature.entryId + ",自动"+isChecked)
                            }

                            displayRewardedAdForFeature(interceptor,isChecked) }
                    )
                }
            } else {//2.展示激励广告
                showRewardAdDialog(
                    interceptor.feature,
                    onDismiss = { displayInterstitialAd(interceptor.feature) },
                    onConfirm = { isChecked ->
                        context?.let {
                            showToastLongDebug(it,"功能拦截哈哈"+interceptor.feature.entryId + ",自动"+isChecked)
                        }
                        displayRewardedAdForFeature(interceptor,isChecked) }
                )
            }
        } else {//3.路由
            startFeatureActivity(interceptor)
        }
    }

    /**
     * Both callbacks default to no-ops, so a caller may supply only one.
     */
    private fun showRewardAdDialog(feature: Feature, onDismiss: () -> Unit = {},   onConfirm: (Boolean) -> Unit  = {}) {
        rewardAdDialog = RewardAdDialog(requireActivity(), feature, onDismiss,onConfirm)
        Log.e("SHUGE_SDK_AD ", "RewardAdDialog创建弹框:" + rewardAdDialog)
        rewardAdDialog?.show()
    }

    fun dismissRewardAdDialog() {
        Log.e("SHUGE_SDK_AD ", "RewardAdDialog关闭弹框:" + rewardAdDialog)
        // Cancels and clears the reference only when the dialog is still showing; a dialog already
        // closed keeps its reference until the next show.
        if (rewardAdDialog != null && rewardAdDialog?.isShowing == true) {
            Log.e("SHUGE_SDK_AD ", "RewardAdDialog关闭弹框进来了:" + rewardAdDialog)
            rewardAdDialog?.cancel()
            rewardAdDialog = null
        }
    }

    /**
     * Builds the progress popup for one video entry from the view model's current task info; it is
     * called again after each ad to show the updated state.
     */
    fun showTaskDialog(videoType:Int) {

        val videoInfo = viewModel.getVideoTaskInfo(videoType)

        val videoRewardedCount = videoInfo.rewardedCount

        Log.e("HomeFragment", "showTaskDialog: $videoRewardedCount", )

        // Only when rewardedCount is 1 is progress converted to Int before formatting; other
        // counts format the stored value as is.
        val videoTaskProgress = if (videoRewardedCount == 1) videoInfo.progress.toInt() else videoInfo.progress// 获取任务进度

        // Inclusive range, so 10 and 40 are both possible; it only appears in the title once
        // rewardedCount reaches 2.
        val randomNumber = (10..40).random() // 生成10到40之间的随机数

        // For example, rewardedCount 1 gives the progress title, while 3 gives the unlocked-size
        // title with the random figure.
        val title = if (videoRewardedCount < 2) "资源解锁进度已达" else "已解锁${randomNumber}G视频资源"

        // Counts 1 and 2 get their own line; every other count, including 0, gets the default.
        val newString = when(videoRewardedCount) {
            //观看次数=1
            1->"还差一点，再看一个视频吧～"
            //观看次数=2
            2->"即将解锁50G资源，再看一个视频吧~"

            else -> {
                "还差一点点，继续加油!"
            }
        }

        val progressPercent = "$videoTaskProgress%"

        // A new window is built on each call, so repeated calls after ad closes each show a fresh
        // dialog.
        val dialog = EasyWindow.with(requireActivity())
        dialog.setContentView(R.layout.dialog_hot_video_task)
        dialog.setText(R.id.progressText,progressPercent)
        dialog.setText(R.id.title,title)
        dialog.setText(R.id.description,newString)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.max = 100
        progressBar.progress = videoTaskProgress.toInt()
        dialog.setOutsideTouchable(false) // 禁止点击外部区域关闭
        dialog.setBackgroundDimAmount(0.5f) // 设置背景遮罩透明度
        dialog.setOnClickListener(R.id.confirm_button) { _, _ ->
            //打开广告
            (requireActivity() as MainActivity).showRewardedAd(Feature.HotVideo,object : TaskDialogCallback() {

                // 更新进度条的回调
                override fun onAdClose() {
                    // Progress is updated before the dialog is rebuilt, so the recursive
                    // showTaskDialog reads the new count and percentage.
                    viewModel.updateTaskProgress(true,videoType,1)
                    progressBar.progress = videoType

                    // 每更新一次进度条后关闭当前的弹框
                    dialog.cancel()

                    showTaskDialog(videoType)
                }

                // 当广告获取失败时显示激励广告弹框
                override fun onShowFail() {
                    // If the ad cannot be shown, the user falls back to the reward-ad dialog for
                    // the same entry, keeping its index as the extra.
                    showRewardAdDialog(
                        Feature.HotVideo,
                        onDismiss = { displayInterstitialAd(Feature.HotVideo) },
                        onConfirm = { isChecked ->
                            displayRewardedAdForFeature(
                                VipInterceptor(Feature.HotVideo, videoType.toString()),
                                isChecked
                            )
                        }
                    )
                }
            }, is_auto = false)

        }


        dialog.setOnClickListener(R.id.cancel) { dialog, _ ->
            dialog.cancel()
        }
        dialog.show()
    }

    /**
     * Opens a rewarded ad and decides on close whether to open the feature; isAutoReportAdFunction
     * is passed through as the ad's auto flag.
     */
    private fun displayRewardedAdForFeature(interceptor: VipInterceptor,isAutoReportAdFunction:Boolean = false) {
        // 展示激励广告
        var isAdReward = false
        (requireActivity() as MainActivity).showRewardedAd(interceptor.feature, object : TaskDialogCallback() {

            override fun onRewarded(adInfo: CustomAdInfo) {
                isAdReward = true
            }

            // 奖励广告关闭时跳转功能
            override fun onAdClose() {

                // The main screen reports with null feature and scene; other features report their
                // scene only when the reward was earned.
                PaidPageUtil.reportAdFunctionClick(
                    this@HomeFragment.requireContext(),
                    isAdReward,
                    if (interceptor.feature != Feature.MainScreen) interceptor.feature else null,
                    if (isAdReward && interceptor.feature != Feature.MainScreen) interceptor.feature.adScene else null
                )

                //功能开启 - 奖励验证成功，功能跳转启动
                if (isAdReward) {
                    startFeatureActivity(interceptor)
                }
                else{
                    // Closing a video ad without the reward still reopens the progress dialog;
                    // other features simply end here.
                    if (interceptor.feature == Feature.HotVideo){
                        //奖励广告之后也弹进度弹框
                        showTaskDialog(interceptor.extra!!.toInt())
                    }
                }
            }

            // On failure the pending reward dialog is closed so it does not stay on screen.
            override fun onShowFail() {
                dismissRewardAdDialog()
            }
        }, is_auto = isAutoReportAdFunction)
    }

    // 拉取插屏广告
    private fun displayInterstitialAd(feature: Feature) {
        (requireActivity() as MainActivity).showInterstitialAd(feature)
    }

    /**
     * Routes a feature to its screen; MainScreenButton, PaymentFailedSub and any other feature
     * fall to the empty branch and open nothing.
     */
    fun startFeatureActivity(interceptor: VipInterceptor) {
        when (interceptor.feature) {
            Feature.PrivacyFilm -> requireActivity().startActivity(
                Intent(
                    requireContext(),
                    MediaFoldersActivity::class.java
                )
                    .putExtra("media_type", "film_privacy")
            )

            Feature.PrivacyGallery -> requireActivity().startActivity(
                Intent(
                    requireContext(),
                    MediaFoldersActivity::class.java
                )
                    .putExtra("media_type", "gallery_privacy")
            )

            Feature.PlayerEncrypt -> requireActivity().startActivity(
                Intent(
                    requireContext(),
                    PlayerEncryptActivity::class.java
                )
                    .putExtra("FROM_SET", true)
            )

            Feature.ReplaceAppIcon -> requireActivity().startActivity(
                Intent(
                    requireContext(),
                    SelectLogoActivity::class.java
                )
            )

            Feature.HotVideo -> {
                // A missing extra defaults to entry 0; a non-numeric one throws.
                val index = interceptor.extra?.toInt() ?: 0
                HotVideoListActivity.launch(requireContext(), hotVideoLauncher, index)
            }

            else ->{}

        }
    }

    /**
     * Shown once per install at most, via showUIIsDisplayedAfterLoading; both buttons close it and
     * send their own dot.
     */
    private fun showPaymentFailedDialog() {
        val dialog = EasyWindow.with(requireActivity())
        dialog.setContentView(R.layout.dialog_payment_failed)
        dialog.setOutsideTouchable(false) // 禁止点击外部区域关闭
        dialog.setBackgroundDimAmount(0.5f) // 设置背景遮罩透明度
        dialog.setOnClickListener(R.id.btn_ok) { dialog, _ ->
            dialog.cancel()
            ReportUtil.shuDotPaidFailPop("ok") // 失败弹框的点
        }
        dialog.setOnClickListener(R.id.btn_go_sub) { dialog, _ ->
            dialog.cancel()
            ReportUtil.shuDotPaidFailPop("sub") // 失败弹框的点
            // The paid page opens only when the check passes and isVip is exactly false; a null
            // isVip does nothing beyond the dot.
            if (PaidPageUtil.shouldShowPaidContent(1) && ConfigHelper.isVip.value == false) {
                PaidPageUtil.launchPaidPage(
                    requireContext(),
                    subPayLauncher,
                    VipInterceptor(Feature.PaymentFailedSub)
                )
            }
        }
        // The show dot is sent before the window is displayed.
        ReportUtil.shuDotFailPaidShow()
        dialog.show()
    }

    companion object {
        /**
         * Three fixed entries with ids 0 to 2, matching the three-column grid in initialize.
         */
        fun getMainHotVideoEntries() = listOf(
            MainHotVideoEntryItem(0, R.mipmap.ic_hot_video_entry_1, "すてき素晴らしさ"),
            MainHotVideoEntryItem(1, R.mipmap.ic_hot_video_entry_2, "艶やかはなやか"),
            MainHotVideoEntryItem(2, R.mipmap.ic_hot_video_entry_3, "色気キラキラ")
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observer registered in createObserve for the view lifecycle that is ending.
        ConfigHelper.isOrganic.removeObservers(viewLifecycleOwner)
    }
}
