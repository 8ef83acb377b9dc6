/*
 * Shows a paid-membership offer screen. Its look, products and close button come from the entry id
 * passed in through launch, matched against the remote paid-style and SKU configuration held in
 * ConfigHelper. initialize builds everything in one pass: it looks up the entry's config and
 * finishes at once if there is none, fills up to two product slots, and wires clicks that keep
 * currentProduct in step with the selected slot. It then starts the button and hand animations.
 * Tapping the open button sends currentProduct's id, name and amount to subscribe, which gets an
 * order string from RemoteRepository, hands it to AlipayUtil.pay and receives the outcome through
 * payHandler. The screen closes after a successful payment or whenever ConfigHelper.isVip turns
 * true.
 */
package purple.night.videopriva.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.window.EasyWindow
import kotlinx.coroutines.launch
import purple.night.videopriva.AppVP
import purple.night.videopriva.R
import purple.night.videopriva.adapter.MemberPriorityAdapter
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.PaidSkuBean
import purple.night.videopriva.bean.ParamOrderStr
import purple.night.videopriva.databinding.ActivitySubPayBinding
import purple.night.videopriva.repo.RemoteRepository
import purple.night.videopriva.utils.AlipayUtil
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.gone
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getDpToPx
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.invisible
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.shuDot
import purple.night.videopriva.utils.visible
import java.util.Locale

class SubPayActivity : BaseActivity<ActivitySubPayBinding>() {
    companion object {
        private const val ENTRY_ID = "entry_id"
        private const val SUB_SHOW_ENTRY = "sub_show_entry"

        /**
         * Stores entryId under ENTRY_ID so initialize can pick the matching sub_config entry;
         * initialize reads 1 when the extra is missing. The caller supplies the Intent, so it must
         * already target this activity.
         */
        fun launch(intent: Intent, launcher: ActivityResultLauncher<Intent>, entryId: Int) {
            intent.putExtra(ENTRY_ID, entryId)
            launcher.launch(intent)
        }
    }

    /**
     * 会员类型
     */
    enum class MemberType(val flag: Int, val desc: String) {
        /**
         * flag is matched against a product's cycle in initialize to choose the label, the days
         * per period and the price suffix; PERMANENT has no day count, so its per-day text takes
         * the fixed branch.
         */
        YEAR(12, "年费会员"),
        SEASON(3, "季费会员"),
        MONTH(1, "月费会员"),
        WEEK(0, "周费会员"),
        PERMANENT(999, "高级终身会员");
    }

    /**
     * Event parameters built on each open-button tap; payHandler passes them to shuDot only after
     * a successful payment, so they describe the most recent tap.
     */
    private var paySuccessMap: Map<String, Any?>? = null
    private var remoteRepository: RemoteRepository? = null
    private val memberPriorityAdapter: MemberPriorityAdapter by lazy {
        MemberPriorityAdapter()
    }
    /**
     * Main-thread handler used for the delayed animation starts and restarts; onDestroy clears
     * every pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in setupScaleAnimation, which initialize reaches only when a config entry
     * exists.
     */
    private lateinit var scaleAnimator: ValueAnimator
    private var animatorSet: AnimatorSet? = null
    /**
     * Product the open button will buy: the first resolved product at start, switched by the two
     * item layouts, and null when no configured SKU id matches a product.
     */
    private var currentProduct: PaidSkuBean.Product? = null
    override fun createBinding(inflater: LayoutInflater): ActivitySubPayBinding {
        return ActivitySubPayBinding.inflate(inflater) }

    override fun initData() {

    }

    override fun initialize(savedInstanceState: Bundle?) {
        // When the stored config_save flag is false, sends a request_fail event naming the three
        // paid configs.
        if(!getBoolMkv("config_save")) {
            shuDot("request_fail", mapOf("config_name" to "lightspeed_paid_switch,lightspeed_paid_sku,lightspeed_paid_style"))
        }
        remoteRepository = AppVP.remoteRepository
        val entryId = intent.getIntExtra(ENTRY_ID,1)
        // Only entries with an id above StartUp's, other than Mine, send main_function.
        if (!(entryId <= Feature.StartUp.entryId || entryId == Feature.Mine.entryId)) {
            shuDot("main_function", mapOf("sub_function" to entryId))
        }
        // Without a matching entry the screen closes before any view, listener or animation is set
        // up.
        val config = ConfigHelper.configPaidStyle.sub_config.find { it.entry_id == entryId } ?: run {
            finish() // 配置中找不到索引
            return
        }
        val isFirstTime = !getStrMkv(SUB_SHOW_ENTRY).split("_").contains(entryId.toString())
        shuDot("sub_show", mapOf("sub_function" to entryId, "is_first_time" to isFirstTime, "sub_stype" to config.sub_style, "sku_id" to config.sub_sku, "price" to ConfigHelper.configPaidSku.sku_ab))
        if(isFirstTime) mkvSet(SUB_SHOW_ENTRY, getStrMkv(SUB_SHOW_ENTRY) + "_$entryId")
        // 设置关闭按钮
        binding.closeIv.let {
            // sub_close 2 selects the alternate close icon; every other value uses the default
            // one.
            it.setImageResource(if (config.sub_close == 2) {
                R.mipmap.ic_close_5
            } else {
                R.mipmap.ic_close
            })
            it.setOnClickListener {
                shuDot("sub_close_click", mapOf("close_style" to config.sub_close, "sub_function" to entryId, "is_first_time" to isFirstTime, "sub_stype" to config.sub_style))
                finish()
            }
        }

        // 设置会员协议下划线
        binding.memberTv.let {
            it.paintFlags = it.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            it.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        H5Activity::class.java
                    ).apply { putExtra("url_type", "MEMBER_AGREEMENT") })
            }
        }
        // 不同支付样式
        when (config.sub_style) {
            // Style 2 shows the background picture and loops sub_video in a vertical list. Style 3
            // hides the picture and loops sub_video_2 in a two-column grid. Any other style hides
            // both and uses a static background image.
            2 -> {
                binding.styleRecyclerView.let {
                    it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL,false)
                    memberPriorityAdapter.submitList(getMemberPrioritiesByStyle(config.sub_style))
                    it.adapter = memberPriorityAdapter
                }
                binding.styleImage1.setImageResource(R.mipmap.ic_text_privacy)
                binding.styleText1.text = "你专属的"

                binding.picBeautyIv.visible() // 设置背景图
                binding.playView.visible()
                // 视频播放
                val videoUri = Uri.parse("android.resource://${packageName}/${R.raw.sub_video}")
                binding.playView.setVideoURI(videoUri)
                binding.playView.start()
                // Looping is set on the MediaPlayer handed to the prepared callback, because
                // VideoView does not expose its player directly.
                binding.playView.setOnPreparedListener { mp ->
                    mp.isLooping = true
                }
            }
            3 -> {
                binding.styleRecyclerView.let {
                    memberPriorityAdapter.submitList(getMemberPrioritiesByStyle(config.sub_style))
                    it.adapter = memberPriorityAdapter
                    it.layoutManager = GridLayoutManager(it.context, 2)
                }
                binding.picBeautyIv.gone() // 设置背景图
                binding.playView.visible()
                // 视频播放
                val videoUri = Uri.parse("android.resource://${packageName}/${R.raw.sub_video_2}")
                binding.playView.setVideoURI(videoUri)
                binding.playView.start()
                binding.playView.setOnPreparedListener { mp ->
                    mp.isLooping = true
                }
                binding.styleImage1.setImageResource(R.mipmap.pic_vip_promt)
                binding.styleText1.text = "立即开启"
            }
            else -> {
                // 通过RecyclerView展示列表-会员尊享优先权
                binding.styleRecyclerView.let {
                    it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL,false)
                    memberPriorityAdapter.submitList(getMemberPrioritiesByStyle(config.sub_style))
                    it.adapter = memberPriorityAdapter
                }
                binding.picBeautyIv.gone()
                binding.playView.gone()
                binding.pagePicIv.setImageResource(R.mipmap.ic_bg_pay_pic_1)
                binding.styleImage1.setImageResource(R.mipmap.ic_text_privacy)
                binding.styleText1.text = "你专属的"
            }
        }

        // 获取对应商品
        val configSkuList = config.sub_sku.mapNotNull { ConfigHelper.configPaidSku.products.find { pro -> pro.id == it } }
        // configSkuList keeps the sub_sku order and drops ids with no matching product, so slot 1
        // is the first id that resolves, not necessarily sub_sku[0]; only the first two products
        // are ever shown.
        if(configSkuList.isNotEmpty()) {
            currentProduct = configSkuList[0]
            binding.firstItemPromoteTv.visibility = if(configSkuList[0].tag == 1) {
                View.VISIBLE
            }
            else {
                View.GONE
            }
            // %.0f rounds to whole yuan, e.g. 29.9 shows as ¥30, while the order is still placed
            // with the exact amount of 29.9.
            binding.memberPrice1Tv.text = "¥" + String.format("%.0f", configSkuList[0].amount)
            val skuMemberType = MemberType.entries.find { it.flag == configSkuList[0].cycle }
            binding.memberName1Tv.text = skuMemberType?.desc ?: ""
            // Days per period for the per-day price; PERMANENT, or a cycle matching no MemberType,
            // gives 0.
            val days = when (skuMemberType) {
                MemberType.WEEK -> 7
                MemberType.MONTH -> 30
                MemberType.SEASON -> 90
                MemberType.YEAR -> 365
                else -> 0
            }
            // For example, a YEAR product at 88.0 gives 88 / 365 = 0.241, shown as 0.24; with 0
            // days the division is skipped and the fixed text is shown instead.
            binding.memberPriceDay1Tv.text = if (days > 0) {
                String.format(Locale.getDefault(),"%.2f", configSkuList[0].amount / days)
            } else {
                "0.01"
            }
            // 默认选中item1
            binding.itemLay1.isSelected = true
        } else { // 都不显示 这不应该
            // No product resolved: both slots are hidden but keep their space, and currentProduct
            // stays null, so the open button only shows the failure toast.
            binding.itemLay1.invisible()
            binding.itemLay2.invisible()
            binding.firstItemPromoteTv.invisible()
        }
        if(configSkuList.size > 1) {
            val skuMemberType = MemberType.entries.find { it.flag == configSkuList[1].cycle }
            // The second slot shows the full price with a period suffix instead of a per-day
            // price; an unmatched cycle leaves both the suffix and the name empty.
            val priceSuffix = when (skuMemberType) {
                MemberType.WEEK -> "/周"
                MemberType.MONTH -> "/月"
                MemberType.SEASON -> "/季"
                MemberType.YEAR -> "/年"
                else -> ""
            }
            binding.memberName2Tv.text = skuMemberType?.desc ?: ""
            binding.memberPrice2Tv.text = "¥" + String.format("%.0f", configSkuList[1].amount) + priceSuffix
        } else {
            binding.itemLay2.invisible()
        }
        // 开通
        binding.openTvLayout.setOnClickListener {
            // The click event is sent before the null check, so a tap with no product is still
            // reported, with null sku_id and price.
            shuDot("sub_button_click", mapOf("sub_function" to entryId, "is_first_time" to isFirstTime, "sub_stype" to config.sub_style, "sku_id" to currentProduct?.id, "price" to currentProduct?.amount))
            if(currentProduct == null) {
                Toast.makeText(baseContext,"FAILURE: Invalidate Item",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // paySuccessMap is assigned after subscribe returns, including when subscribe returns
            // early because no payment app is found.
            subscribe(currentProduct?.id.toString(), currentProduct?.storeName ?: "", currentProduct?.amount ?: 0.00)
            paySuccessMap = mapOf("sub_function" to entryId, "is_first_time" to isFirstTime, "sub_stype" to config.sub_style, "sku_id" to (currentProduct?.id ?: -1), "price" to (currentProduct?.amount ?: 0))
        }
        // isSelected only drives the slot visuals; currentProduct is what the open button actually
        // reads.
        binding.itemLay1.setOnClickListener {
            binding.itemLay1.isSelected = true
            binding.itemLay2.isSelected = false
            if(configSkuList.isNotEmpty()) {
                currentProduct = configSkuList[0]
            }
        }
        binding.itemLay2.setOnClickListener {
            binding.itemLay1.isSelected = false
            binding.itemLay2.isSelected = true
            if(configSkuList.size > 1) {
                currentProduct = configSkuList[1]
            }
        }

        // 布局完成后调整底部间距
        val view = binding.contentLayout
        // If layout has already finished, the positions are valid now; otherwise the adjustment
        // waits for the next layout pass.
        if (view.isLaidOut && !view.isLayoutRequested) {
            // 视图已经完成布局，直接获取尺寸
            adjustContentLayoutPosition()
        } else {
            // 添加布局变化监听器
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first makes it run once, so the height change made by
                    // adjustContentLayoutPosition cannot trigger it again.
                    view.removeOnLayoutChangeListener(this)
                    adjustContentLayoutPosition()
                }
            })
        }
        // 成为VIP后关闭界面
        createObserve()
        // 升级按钮缩放动画
        setupScaleAnimation(binding.openTvLayout)
        // 手势动画
        startAnimation()
        // 启动动画
        handler.postDelayed({
            // Posted through handler so that onDestroy can drop this start if the screen closes
            // within the 100 ms.
            scaleAnimator.start()
        },100)
    }

    private fun setupScaleAnimation(tvView: View) {
        // Scale falls from 1.0 to 0.95 in 0.01 steps, then climbs back to 1.0 in three larger
        // steps, all spread evenly over the 800 ms run.
        val scaleKeyframes = listOf(
            1.0f, 0.99f, 0.98f, 0.97f, 0.96f,
            0.95f, 0.97f, 0.99f, 1.0f
        )

        scaleAnimator = ValueAnimator.ofFloat(*scaleKeyframes.toFloatArray()).apply {
            duration = 800
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                tvView.scaleX = scale
                tvView.scaleY = scale
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Each run ends by posting a restart 800 ms later, giving a 1.6 s breathing cycle
                // that repeats until the animator is cancelled.
                override fun onAnimationEnd(animator: Animator) {
                    // 动画结束后延迟再开始下一轮，实现呼吸效果
                    handler.postDelayed({ start() }, 800)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

    }
    /**
     * All five animators share the same duration and reverse mode, so they stay in phase. In each
     * 800 ms pass the hand image grows 5%, moves by getDpToPx(20) right and down, and turns from
     * -20 to -15 degrees, then plays backwards, repeating until animatorSet is cancelled in
     * onDestroy.
     */
    private fun startAnimation() {
        // 同时创建缩放和移动动画
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.handImageView, View.SCALE_X, 1f, 1.05f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(binding.handImageView, View.SCALE_Y, 1f, 1.05f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val translationXAnimator = ObjectAnimator.ofFloat(binding.handImageView, View.TRANSLATION_X, 0f, getDpToPx(20)).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val translationYAnimator = ObjectAnimator.ofFloat(binding.handImageView, View.TRANSLATION_Y, 0f, getDpToPx(20)).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val rotationAnimator = ObjectAnimator.ofFloat(binding.handImageView, View.ROTATION, -20f, -15f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        // 组合所有动画
        animatorSet = AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator, rotationAnimator)
        }

        // 启动动画
        animatorSet?.start()


    }

    private fun createObserve() {
        // Observed with this activity as lifecycle owner; any true value closes the screen,
        // including one set elsewhere while this screen is open.
        ConfigHelper.isVip.observe(this) {
            if(it == true) finish()
        }
    }

    /**
     * Sets marginView's height to the distance from the vertical centre of memberProtocolTv to the
     * bottom of the real screen. For example, a 2400 px screen, text top at 2200 and height 40
     * gives 2400 - (2200 + 20) = 180. getRealMetrics counts system bar areas, so any navigation
     * bar space is included.
     */
    private fun adjustContentLayoutPosition() {
        // 获取屏幕物理高度（包括可能被系统占用的部分）
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)  // 获取真实屏幕尺寸（包括系统占用区域）
        val screenHeight = metrics.heightPixels

        // 获取内容视图的位置和尺寸
        val memberProtocolTvHeight = binding.memberProtocolTv.height

        // 获取屏幕上的绝对位置
        val location = IntArray(2)
        binding.memberProtocolTv.getLocationOnScreen(location)

        // 计算协议文本中线距离屏幕底部的距离
        val semiMemberProtocolTvHeight = memberProtocolTvHeight / 2
        val targetMarginTop = screenHeight - (location[1] + semiMemberProtocolTvHeight)

        Log.e("SubPayActivity","targetMarginTop: $targetMarginTop, semiMemberProtocolTvHeight: $semiMemberProtocolTvHeight, screenHeight: $screenHeight, contentLayoutPositions: ${location[1]}")

        // Reassigning layoutParams makes the view request a new layout with the new height.
        binding.marginView.layoutParams.let {
            it.height = targetMarginTop
            binding.marginView.layoutParams = it
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback paused in onPause when the screen comes back.
        if(!binding.playView.isPlaying) {
            binding.playView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.playView.pause()
    }


    /**
     * Built with the callback-only Handler constructor, so it uses the looper of the thread
     * creating the activity, and the toasts and finish run there. msg.obj goes to
     * AlipayUtil.parseAlipayResponse; only a successful result sends sub_pay_success with
     * paySuccessMap, sets the VIP state and closes the screen. Any exception is printed and
     * swallowed, and returning true marks the message handled.
     */
    private val payHandler = Handler { msg ->
        try {
            val payInfo = msg.obj
            if (AlipayUtil.parseAlipayResponse(payInfo).isSuccess) {
                shuDot("sub_pay_success", paySuccessMap)
                ConfigHelper.updateVipState(true)
                Toast.makeText(baseContext, "支付成功，恭喜您已成为VIP用户", Toast.LENGTH_SHORT).show()
                // 成功关闭界面
                finish()
            }else{
                Toast.makeText(baseContext, "支付失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        true
    }
    private fun subscribe(storeCode: String, storeName: String, amount: Double) {
        // When no app handles the alipays scheme, no order is requested and the loading dialog
        // never shows.
        if (!isAlipayPaymentSupported()) {
            Toast.makeText(baseContext, "未安装支付宝", Toast.LENGTH_SHORT).show()
            return
        }

        // Runs on lifecycleScope, so the work is tied to this activity's lifecycle; the loading
        // dialog is dismissed on the success, null and exception paths alike.
        lifecycleScope.launch {
            showLoadingDialog()
            try {
                val orderStr = remoteRepository?.getOrderStr(
                    ParamOrderStr(
                        storeCode,
                        storeName,
                        amount
                    )
                )
                dismissLoadingDialog()
                Log.d("SubPayActivity", "subscribe() called order: $orderStr")
                if (orderStr != null) {
                    // Passes payHandler so the payment outcome arrives as a message handled above.
                    AlipayUtil.pay(this@SubPayActivity, orderStr.orderStr, 1, payHandler)
                } else {
                    Toast.makeText(baseContext, "失败了", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                dismissLoadingDialog()
                Toast.makeText(baseContext, "失败了", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
    }
    /**
     * Built once on first use and reused for every request, dimming the background by half while
     * shown.
     */
    private val loadingDialog: EasyWindow<*> by lazy {
        EasyWindow.with(this).setContentView(R.layout.dialog_loading)
            .setOutsideTouchable(false)
            .setBackgroundDimAmount(0.5f)
    }
    private fun showLoadingDialog() {
        loadingDialog.show()
    }
    private fun dismissLoadingDialog() {
        loadingDialog.cancel()
    }

    override fun onDestroy() {
        try {
            // Exceptions from stopping playback are ignored so the rest of the teardown still
            // runs.
            binding.playView.stopPlayback()
        }catch (e: Exception) {
        }
        super.onDestroy()
        remoteRepository = null
        ConfigHelper.isVip.removeObservers(this)
        // 配置缺失时界面提前关闭，动画尚未创建
        if(::scaleAnimator.isInitialized) scaleAnimator.cancel()
        animatorSet?.cancel()
        // Must come after scaleAnimator.cancel: cancelling a running animator also reaches
        // onAnimationEnd, which posts one more restart that this call then removes.
        handler.removeCallbacksAndMessages(null)
    }

    private fun isAlipayPaymentSupported(): Boolean {
        // Resolves a VIEW intent for the alipays scheme using default-category matching; a null
        // result means no installed activity handles it.
        val alipayIntent = Intent(Intent.ACTION_VIEW).apply {
            data = "alipays://".toUri()
        }

        return packageManager
            .resolveActivity(alipayIntent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }


    /**
     * 根据不同的样式返回不同的会员优先权列表
     */
    private fun getMemberPrioritiesByStyle(style: Int): List<String> {
        // Style 3 gets four entries; style 2 and every other style get the same three.
        return when (style) {
            2 -> listOf("私密空间 无限制导入视频图片", "高清原画 极速专线播放", "密码设置 保护隐私",)
            3 -> listOf("隐私影视库", "隐私图库", "高清原画极速播放", "加密播放保护隐私",)
            else -> listOf("私密空间 无限制导入视频图片", "高清原画 极速专线播放", "密码设置 保护隐私", )
        }
    }
}
