/*
 * Shows a subscription purchase page whose layout, product rows and close behaviour come from JSON
 * passed in the launching intent, and pays for the chosen product through Alipay. initialize
 * decodes the style config and the interceptor, records the entry id in key-value storage to flag
 * repeat visits, builds up to two product rows from ConfigHelper.configPaidSku and wires the
 * clicks. A purchase runs from a click to goAlipayPayment, then subscribe, which fetches an order
 * string in lifecycleScope and hands it to AlipayUtil; the outcome comes back on payHandler. The
 * close button, back press, retention close, payment success and the isVip observer all leave
 * through finishWithData, and onDestroy stops the animators and clears the shared main-thread
 * handler.
 */
package purple.night.videopriva.feature.subscription

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hjq.window.EasyWindow
import java.util.Locale
import kotlinx.coroutines.launch
import purple.night.videopriva.AppVP
import purple.night.videopriva.R
import purple.night.videopriva.adapter.MemberPriorityAdapter
import purple.night.videopriva.base.BaseActivity
import purple.night.videopriva.bean.Feature
import purple.night.videopriva.bean.PaidSkuBean
import purple.night.videopriva.bean.PaidStyleBean
import purple.night.videopriva.bean.ParamOrderStr
import purple.night.videopriva.bean.VipInterceptor
import purple.night.videopriva.component.AnimationUtils
import purple.night.videopriva.databinding.ActivitySubPayBinding
import purple.night.videopriva.repo.RemoteRepository
import purple.night.videopriva.ui.H5Activity
import purple.night.videopriva.ui.SubPayActivity.MemberType
import purple.night.videopriva.utils.AlipayUtil
import purple.night.videopriva.utils.ConfigHelper
import purple.night.videopriva.utils.PaidPageUtil
import purple.night.videopriva.utils.gone
import purple.night.videopriva.utils.getBoolMkv
import purple.night.videopriva.utils.getDpToPx
import purple.night.videopriva.utils.getStrMkv
import purple.night.videopriva.utils.invisible
import purple.night.videopriva.utils.mkvSet
import purple.night.videopriva.utils.setSpannableText
import purple.night.videopriva.utils.shuDot
import purple.night.videopriva.utils.visible

class SubPayActivity : BaseActivity<ActivitySubPayBinding>() {

    /**
     * Taken from AppVP in initialize and nulled in onDestroy; while null, subscribe gets a null
     * order and shows its failure toast.
     */
    private var remoteRepository: RemoteRepository? = null
    /**
     * Decoded from the "sub_page_style_arg" extra. If it is null, the page takes the non-3 style
     * branch, lists no products, and goAlipayPayment never calls subscribe.
     */
    private var subConfig: PaidStyleBean.SubConfig? = null

    private val memberPriorityAdapter: MemberPriorityAdapter by lazy {
        MemberPriorityAdapter()
    }

    /**
     * Main-looper handler that holds the delayed restarts of the open-button pulse; onDestroy
     * removes everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Per-day price shown in the retention dialog. It stays "0.01" unless the first product's
     * cycle matches a MemberType with a day count.
     */
    private var everyDayPrice = "0.01"

    /**
     * Products in the order of subConfig.sub_sku, keeping only ids found in
     * ConfigHelper.configPaidSku; index 0 backs row 1 and index 1 backs row 2.
     */
    private val products = mutableListOf<PaidSkuBean.Product>()
    /**
     * Product that payment and the click analytics use; set to products[0] in initialize and
     * changed by the row clicks or the retention button.
     */
    private var currentProduct: PaidSkuBean.Product? = null

    private var mVipInterceptor: VipInterceptor? = null
    private var scaleAnimator: ValueAnimator? = null
    private var handAnimator: AnimatorSet? = null
    private var btnUseForLifeAnimator: ValueAnimator? = null
    /**
     * Comes from the interceptor's feature and tags every analytics event sent from this page.
     */
    private var entryId: Int = 0
    /**
     * True when this entry id was already stored in "sub_show_entry"; events report is_first_time
     * as its negation.
     */
    private var containsEntry = false
    /**
     * Built in goAlipayPayment and sent with the sub_pay_success event once payHandler sees a
     * successful result.
     */
    private var paySuccessMap: Map<String, Any>? = null

    // 处理支付宝支付结果
    private val payHandler = Handler { msg ->
        try {
            // This handler is passed to AlipayUtil.pay; each message it receives has msg.obj
            // parsed, and isSuccess picks the branch. Parse errors are only printed.
            val result = AlipayUtil.parseAlipayResponse(msg.obj)
            if (result.isSuccess) {
                // Success path: close any retention dialog, send the success event, set VIP state,
                // toast, then finish with the result.
                dismissRetentionDialog()
                shuDot("sub_pay_success", paySuccessMap)
                ConfigHelper.updateVipState(true)
                Toast.makeText(baseContext, "支付成功，恭喜您已成为VIP用户", Toast.LENGTH_SHORT).show()
                finishWithData()
            } else {
                Toast.makeText(baseContext, "支付失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning true marks the message as handled.
        true
    }

    /**
     * Close-click event; the retention dialog sends an empty style instead of subConfig.sub_style,
     * and the two helpers below apply the same rule.
     */
    private fun shuDotSubCloseClick(entryId: Int) {
        val subStyle = if (entryId == Feature.RetentionDialog.entryId){
            ""
        }else{
            subConfig?.sub_style
        }
        val eventMap = mapOf(
            "close_style" to subConfig?.sub_close,
            "sub_function" to entryId,
            "is_first_time" to !containsEntry,
            "sub_stype" to subStyle
        )
        shuDot("sub_close_click",eventMap)
    }
    /**
     * Includes the selected product's id and amount, so callers must pick the product first; the
     * retention button calls setCurrentProductIndex0 before this.
     */
    private fun shuDotSubButtonClick(entryId: Int) {
        val subStyle = if (entryId == Feature.RetentionDialog.entryId){
            ""
        }else{
            subConfig?.sub_style
        }
        val eventMap = mapOf(
            "sub_function" to entryId,
            "is_first_time" to !containsEntry,
            "sub_stype" to subStyle,
            "sku_id" to currentProduct?.id,
            "price" to currentProduct?.amount,
        )
        shuDot("sub_button_click",eventMap)
    }

    /**
     * Unlike the click events, it reports the whole sub_sku list and configPaidSku.sku_ab rather
     * than a single product.
     */
    private fun shuDotSubShow(entryId: Int) {
        val subStyle = if (entryId == Feature.RetentionDialog.entryId){
            ""
        }else{
            subConfig?.sub_style
        }
        val eventMap = mapOf(
            "sub_function" to entryId,
            "is_first_time" to !containsEntry,
            "sub_stype" to subStyle,
            "sku_id" to subConfig?.sub_sku,
            "price" to ConfigHelper.configPaidSku.sku_ab,
        )
        shuDot("sub_show",eventMap)
    }
    /**
     * Without a selected product it only toasts. With one, subscribe runs only when subConfig is
     * non-null, and paySuccessMap is prepared for the success event.
     */
    private fun goAlipayPayment(entryId: Int, containsEntry: Boolean, subConfig: PaidStyleBean.SubConfig?) {
        if (currentProduct == null) {
            Toast.makeText(baseContext, "FAILURE: Invalidate Item", Toast.LENGTH_SHORT).show()
            return
        }
        subConfig?.let {
            // The product id becomes the store code through toString; the name and amount
            // fallbacks apply only when fields are missing, because the guard above already
            // requires a product.
            subscribe(currentProduct?.id.toString(), currentProduct?.storeName ?: "", currentProduct?.amount ?: 0.0)
            paySuccessMap = mapOf(
                "sub_function" to entryId,
                "is_first_time" to !containsEntry,
                "sub_stype" to if (entryId == Feature.RetentionDialog.entryId){
                    ""
                }else{
                    it.sub_style
                },
                "sku_id" to (currentProduct?.id ?: -1),
                "price" to (currentProduct?.amount ?: 0),
            )
        }
    }
    /**
     * An empty list leaves currentProduct as it was.
     */
    private fun setCurrentProductIndex0(products: List<PaidSkuBean.Product>) {
        if (products.isNotEmpty()){
            currentProduct = products[0]
        }
    }
    /**
     * Modal loading window, built on first use; touches outside it do not close it.
     */
    private val loadingDialog: EasyWindow<*> by lazy {
        EasyWindow.with(this)
            .setContentView(R.layout.dialog_loading)
            .setOutsideTouchable(false)
            .setBackgroundDimAmount(0.5f)
    }
    /**
     * Built on the first access to retentionDialog. That access runs the apply block once, which
     * sends the shown event and starts the button pulse and sweep; the price texts are set again
     * in closeIv's click before every show.
     */
    private val retentionDialog: EasyWindow<*> by lazy {
        EasyWindow.with(this)
            .setContentView(R.layout.dialog_retention)
            .setOutsideTouchable(false)
            .setBackgroundDimAmount(0.5f)
            .setOnClickListener(R.id.btn_use_for_life, { dialog, view: View ->
                setCurrentProductIndex0(products)
                shuDotSubButtonClick(Feature.RetentionDialog.entryId)
                goAlipayPayment(Feature.RetentionDialog.entryId, containsEntry, subConfig)
            })
            .setOnClickListener(R.id.img_close, { dialog, view: View ->
                shuDotSubCloseClick(Feature.RetentionDialog.entryId)
                // Finishes the page first, then cancels the window.
                finishWithData()
                dialog.cancel()
            })
            .apply {
                shuDotSubShow(Feature.RetentionDialog.entryId)
                findViewById<AppCompatTextView>(R.id.tv_name).setSpannableText(
                    "每天只要1分钱",
                    "1分钱",
                    ContextCompat.getColor(context, R.color.c_573CFF),
                    ContextCompat.getColor(context, R.color.c_100C0D)
                )

                val imageSweepUp = findViewById<View>(R.id.image_sweep_up)
                val btnUseForLife = findViewById<View>(R.id.btn_use_for_life)

                // Posting waits until the button has been measured, so width is real; the sweep
                // ends at the button width minus dpToPx(45).
                btnUseForLife.post {
                    setupBtnUseForLifeAnimation(btnUseForLife)
                    val endX = btnUseForLife.width - AnimationUtils.dpToPx(45, btnUseForLife.context)
                    startSlideAnimation(imageSweepUp, endX)
                }
            }
    }
    override fun createBinding(inflater: LayoutInflater) =
        ActivitySubPayBinding.inflate(inflater)

    override fun initialize(savedInstanceState: Bundle?) {
        // When the "config_save" flag is not set, reports request_fail with the three config names
        // joined by commas.
        if (!getBoolMkv("config_save")) {
            shuDot( "request_fail", mapOf(
                "config_name" to
                        "lightspeed_paid_switch," + "lightspeed_paid_sku," + "lightspeed_paid_style"
            ))
        }
        // Back press is routed to finishWithData, so the result intent is set on this exit too.
        onBackPressedDispatcher.addCallback {
            finishWithData()
        }

        remoteRepository = AppVP.remoteRepository

        subConfig = Gson().fromJson(
            intent.getStringExtra("sub_page_style_arg"),
            PaidStyleBean.SubConfig::class.java
        )
        mVipInterceptor = Gson().fromJson(
            intent.getStringExtra("sub_page_interceptor_arg"),
            VipInterceptor::class.java
        )

        // Requires the "sub_page_interceptor_arg" extra to decode to a non-null interceptor;
        // otherwise this line throws.
        entryId = mVipInterceptor!!.feature.entryId

        // The stored value is ids joined by "_", for example "_3_7", which splits to ["", "3",
        // "7"], so entry 7 counts as seen. The shown event goes out with this flag before the id
        // is stored.
        containsEntry = getStrMkv("sub_show_entry").split("_").contains("$entryId")
        shuDotSubShow(entryId)

        if (!containsEntry){
            // Appending the id makes later visits from this entry report is_first_time as false.
            mkvSet("sub_show_entry", getStrMkv("sub_show_entry") + "_$entryId")
        }
        // sub_close equal to 2 selects the alternate close icon.
        binding.closeIv.setImageResource(if (subConfig?.sub_close == 2) R.mipmap.ic_close_5 else R.mipmap.ic_close)

        binding.closeIv.setOnClickListener {
            // The retention dialog appears only when PaidPageUtil allows it for argument 1 and the
            // entry is not PaymentFailedSub; otherwise the close is logged and the page finishes.
            val shouldShowRetention = PaidPageUtil.shouldShowPaidContentRetention(1) && entryId != Feature.PaymentFailedSub.entryId

            if (shouldShowRetention) {
                // The total uses the currently selected product formatted by formatWithoutZero, or
                // "0" with no product.
                retentionDialog.setText(R.id.tv_total_price,
                    String.format(getString(R.string.total_price),currentProduct?.let { product ->
                        formatWithoutZero(
                        product.amount)
                    }?:"0" ))
                // everyDayPrice is computed from products[0] only.
                retentionDialog.setText(R.id.tv_day_money_name,String.format(getString(R.string.every_day_the_price), everyDayPrice))

                // Repeated taps do not show the dialog a second time.
                if (!retentionDialog.isShowing){
                    retentionDialog.show()
                }
            }else{
                shuDotSubCloseClick(entryId)
                finishWithData()
            }
        }

        // Underlines the agreement text; tapping it opens H5Activity with url_type
        // MEMBER_AGREEMENT.
        binding.memberTv.paintFlags = binding.memberTv.paintFlags or
                Paint.UNDERLINE_TEXT_FLAG
        binding.memberTv.setOnClickListener {
            startActivity(
                Intent(this, H5Activity::class.java)
                    .putExtra("url_type", "MEMBER_AGREEMENT")
            )
        }


        // Style 3 gets a two-column benefit grid, the raw sub_video_2 clip looping in playView,
        // and its own prompt image and text. Any other style, including a null config that maps to
        // 0, gets a vertical list, a hidden video and a static page picture.
        if (subConfig?.sub_style == 3) {
            binding.styleRecyclerView.apply {
                memberPriorityAdapter.submitList(
                    getMemberPrioritiesByStyle(
                        subConfig?.sub_style ?: 0
                    )
                )
                adapter = memberPriorityAdapter
                layoutManager = GridLayoutManager(context, 2)
            }

            binding.picBeautyIv.gone()

            binding.playView.visible()

            val uri = "android.resource://${packageName}/${R.raw.sub_video_2}".toUri()
            binding.playView.setVideoURI(uri)

            binding.playView.start()

            // Looping is switched on once the player is prepared.
            binding.playView.setOnPreparedListener { mediaPlayer ->
                mediaPlayer.isLooping = true
            }

            binding.styleImage1.setImageResource(R.mipmap.pic_vip_promt)
            binding.styleText1.text = "立即开启"

        } else {
            binding.styleRecyclerView.apply {
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
                memberPriorityAdapter.submitList(
                    getMemberPrioritiesByStyle(
                        subConfig?.sub_style ?: 0
                    )
                )
                adapter = memberPriorityAdapter
            }
            binding.picBeautyIv.gone()

            binding.playView.gone()

            binding.pagePicIv.setImageResource(R.mipmap.ic_bg_pay_pic_1)

            binding.styleImage1.setImageResource(R.mipmap.ic_text_privacy)
            binding.styleText1.text = "你专属的"
        }

        // 获取商品列表
        products.clear()

        // Each configured sku id adds the first product with that id; unknown ids are skipped, and
        // a repeated id adds the same product twice.
        val skuList = subConfig?.sub_sku ?: listOf()
        if (skuList.isNotEmpty()) {
            skuList.forEach { skuId ->
                ConfigHelper.configPaidSku.products.find { it.id == skuId }?.let {
                    products.add(it)
                }
            }
        }


        // 设置商品价格和标签
        val hasProducts = products.isNotEmpty()
        if (hasProducts) {
            // 第一个商品（选中）
            currentProduct = products[0]
            // A tag of 1 shows the promotion badge on row 1.
            binding.firstItemPromoteTv.visibility =
                if (products[0].tag == 1) View.VISIBLE else View.GONE
            binding.memberPrice1Tv.text = "¥${formatWithoutZero(products[0].amount)}"

            // 根据周期设置名称
            val memberType1 = MemberType.entries.firstOrNull { it.flag == products[0].cycle }
            binding.memberName1Tv.text = memberType1?.desc ?: ""

            // 计算每天价格
            val days = when (memberType1) {
                MemberType.WEEK -> 7
                MemberType.MONTH -> 30
                MemberType.SEASON -> 90
                MemberType.YEAR -> 365
                else -> 0
            }
            // For example, an amount of 70.0 with WEEK gives 70 / 7 = "10.00", and 365.0 with YEAR
            // gives "1.00". Locale.US keeps the dot as the decimal separator.
            everyDayPrice = if (days > 0) String.format(Locale.US, "%.2f", products[0].amount / days) else "0.01"
            binding.memberPriceDay1Tv.text = everyDayPrice

            // 第一个商品默认选中
            binding.itemLay1.isSelected = true
        } else {
            // Without products, the rows stay invisible but keep their space, and currentProduct
            // stays null, so the open button only toasts.
            binding.itemLay1.invisible()
            binding.itemLay2.invisible()
            binding.firstItemPromoteTv.invisible()
        }

        // 第二个商品（如果存在）
        if (products.size > 1) {
            // Row 2 adds a cycle suffix, for example MONTH with 30.0 shows "¥" plus the formatted
            // amount plus "/月"; an unmatched cycle gets no suffix.
            val memberType2 = MemberType.entries.firstOrNull { it.flag == products[1].cycle }

            // 根据周期设置价格后缀
            val priceSuffix = when (memberType2) {
                MemberType.WEEK -> "/周"
                MemberType.MONTH -> "/月"
                MemberType.SEASON -> "/季"
                MemberType.YEAR -> "/年"
                else -> ""
            }

            binding.memberName2Tv.text = memberType2?.desc ?: ""
            binding.memberPrice2Tv.text = "¥${formatWithoutZero(products[1].amount)}$priceSuffix"
        } else {
            binding.itemLay2.invisible()
        }

        // 点击开通按钮
        binding.openTvLayout.setOnClickListener {
            // Sends the click event with the current product, then starts payment for it.
            shuDotSubButtonClick(entryId)
            goAlipayPayment(entryId, containsEntry, subConfig)
        }

        // 点击第一个套餐
        binding.itemLay1.setOnClickListener {
            // isSelected drives the rows' selected look; this row also resets currentProduct to
            // products[0].
            binding.itemLay1.isSelected = true
            binding.itemLay2.isSelected = false
            setCurrentProductIndex0(products)
        }

        // 点击第二个套餐
        binding.itemLay2.setOnClickListener {
            binding.itemLay1.isSelected = false
            binding.itemLay2.isSelected = true
            // With only one product, currentProduct is left unchanged.
            if (products.size > 1) {
                currentProduct = products[1]
            }
        }

        // adjustContentLayoutPosition needs on-screen positions, so it runs now if layout is
        // complete, or else after the next layout pass.
        binding.contentLayout.let { contentLayout ->
            if (contentLayout.isLaidOut && !contentLayout.isLayoutRequested) {
                adjustContentLayoutPosition()
            } else {
                contentLayout.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the height change made by the
                        // adjustment does not run it again.
                        view.removeOnLayoutChangeListener(this)
                        adjustContentLayoutPosition()
                    }
                })
            }
        }

        // The hand animation starts now; the open-button pulse starts 100 ms later and then
        // reschedules itself.
        createObserve()
        // 初始化缩放动画
        setupScaleAnimation(binding.openTvLayout)
        // 启动手部动画
        startAnimation()

        // 延迟启动开通按钮的缩放动画
        handler.postDelayed({
            scaleAnimator?.start()
        }, 100)
    }

    /**
     * Scales the view down to 0.95 and back within 800 ms; each end posts a restart 800 ms later,
     * so a pulse begins every 1.6 s until onDestroy.
     */
    private fun setupScaleAnimation(targetView: View) {
        scaleAnimator = ValueAnimator.ofFloat(
            1f, 0.99f, 0.98f, 0.97f, 0.96f, 0.95f, 0.97f, 0.99f, 1f
        ).apply {
            duration = 800
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                targetView.scaleX = value
                targetView.scaleY = value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束后延迟启动下一次动画
                    handler.postDelayed({
                        scaleAnimator?.start()
                    }, 800)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Five 800 ms animators repeat forever in reverse, all together: the hand grows 5%, moves
     * getDpToPx(20) right and down, and swings between -20 and -15 degrees.
     */
    private fun startAnimation() {
        // 创建手部图片循环移动、缩放的动画
        val handImageView = binding.handImageView

        val scaleX = ObjectAnimator.ofFloat(handImageView, View.SCALE_X, 1f, 1.05f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val scaleY = ObjectAnimator.ofFloat(handImageView, View.SCALE_Y, 1f, 1.05f).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        val translationX = ObjectAnimator.ofFloat(
            handImageView, View.TRANSLATION_X,
            0f, getDpToPx(20)
        ).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val translationY = ObjectAnimator.ofFloat(
            handImageView, View.TRANSLATION_Y,
            0f, getDpToPx(20)
        ).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        // 添加旋转效果
        val rotation = ObjectAnimator.ofFloat(
            handImageView, View.ROTATION,
            -20f, -15f
        ).apply {
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        // 组合动画
        handAnimator = AnimatorSet().apply {
            playTogether(scaleX, scaleY, translationX, translationY, rotation)
            start()
        }
    }

    private fun createObserve() {
        ConfigHelper.isVip.observe(this) {
            // A true VIP value, from a payment here or from anywhere else, closes the page with
            // its result.
            if (it) {
                finishWithData()
            }
        }
    }

    /**
     * 根据memberProtocolTv在屏幕上的位置调整marginView的高度
     */
    private fun adjustContentLayoutPosition() {
        // getRealMetrics gives the full display height, including system bars, matching the
        // coordinates from getLocationOnScreen.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        // 获取memberProtocolTv的半高
        val semiMemberProtocolTvHeight = (binding.memberProtocolTv.height) / 2
        val screenHeight = displayMetrics.heightPixels
        val contentLayoutPositions = IntArray(2).also { binding.memberProtocolTv.getLocationOnScreen(it) }
        // Distance from the protocol text's vertical centre to the screen bottom. For example, a
        // screen of 2400 px, a text top at 2100 and a height of 60 give 2400 - (2100 + 30) = 270.
        val targetMarginTop = screenHeight - (contentLayoutPositions[1] + semiMemberProtocolTvHeight)
        Log.e("SubPayActivity",
            "targetMarginTop: $targetMarginTop, semiMemberProtocolTvHeight: $semiMemberProtocolTvHeight, screenHeight: $screenHeight, contentLayoutPositions: ${contentLayoutPositions[1]}")

        //调整marginView的高度
        val layoutParams = binding.marginView.layoutParams
        // marginView takes that distance as its height.
        layoutParams.height = targetMarginTop
        binding.marginView.layoutParams = layoutParams
    }

    override fun onResume() {
        super.onResume()
        // Restarts the video when returning to the page; onPause pauses it.
        if (!binding.playView.isPlaying) {
            binding.playView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.playView.pause()
    }

    /**
     * 支付订阅
     */
    private fun subscribe(
        storeCode: String,
        storeName: String,
        amount:Double
    ) {
        if (!isAlipayPaymentSupported()) {
            Toast.makeText(baseContext, "未安装支付宝", Toast.LENGTH_SHORT).show()
            return
        }
        // The coroutine is tied to the activity lifecycle; the loading window is closed on both
        // the success and the exception path.
        lifecycleScope.launch {
            showLoadingDialog()

            try {
                val order = remoteRepository?.getOrderStr(ParamOrderStr(storeCode, storeName,amount))

                dismissLoadingDialog()

                Log.d(
                    "SubPayActivity",
                    "subscribe() called order: $order"
                )
                // A null order, including one from a null remoteRepository, ends with a failure
                // toast.
                if (null == order) {
                    Toast.makeText(baseContext, "失败了", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // The order string is handed to AlipayUtil with this activity and payHandler,
                // which receives the outcome.
                AlipayUtil.pay(this@SubPayActivity, order.orderStr, 1, payHandler)

            } catch (ex: Exception) {
                dismissLoadingDialog()
                Toast.makeText(baseContext, "失败了", Toast.LENGTH_SHORT).show()
                ex.printStackTrace()
            }
        }
    }


    /**
     * 显示加载提示
     */
    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    /**
     * 隐藏加载提示
     */
    private fun dismissLoadingDialog() {
        loadingDialog.cancel()
    }

    private fun dismissRetentionDialog(){
        // Cancels only when the dialog is showing.
        if (retentionDialog.isShowing){
            retentionDialog.cancel()
        }
    }
    /**
     * Pulses the retention button from 1 to 1.05 and back every 800 ms forever; the animator is
     * kept so onDestroy can cancel it.
     */
    private fun setupBtnUseForLifeAnimation(targetView: View) {
        // 创建缩放动画器
        val scaleAnimator = ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                targetView.scaleX = value
                targetView.scaleY = value
            }
        }
        scaleAnimator.start()
        btnUseForLifeAnimator = scaleAnimator
    }
    /**
     * The sweep image crosses once in 3 s: it is visible while moving and gone afterwards.
     */
    private fun startSlideAnimation(targetView: View, endX: Int) {
        val slideAnimator = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, 0f, endX.toFloat()).apply {
            duration = 3000
            repeatCount = 0
            repeatMode = ObjectAnimator.RESTART

        }

        slideAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // 动画开始时显示view
                targetView.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // 动画结束后隐藏view
                targetView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        slideAnimator.start()
    }

    override fun onDestroy() {
        try {
            // Any error from stopping playback is ignored so the rest of the cleanup still runs.
            binding.playView.stopPlayback()
        } catch (e: Exception) {
        }
        super.onDestroy()
        remoteRepository = null
        ConfigHelper.isVip.removeObservers(this)

        // 清理动画
        scaleAnimator?.cancel()
        scaleAnimator = null
        handAnimator?.cancel()
        btnUseForLifeAnimator?.cancel()

        // 清理Handler
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Every exit returns RESULT_OK with the interceptor serialized back under the key it arrived
     * on.
     */
    private fun finishWithData() {
        val data = Intent().apply {
            putExtra("sub_page_interceptor_arg", Gson().toJson(mVipInterceptor))
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun isAlipayPaymentSupported(): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = "alipays://".toUri()

        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
    }

    /**
     * Benefit texts for the adapter: style 3 gets four lines and every other style gets three.
     */
    private fun getMemberPrioritiesByStyle(style: Int): List<String> {
        return when (style) {
            3 -> listOf(
                "隐私影视库",
                "隐私图库",
                "高清原画极速播放",
                "加密播放保护隐私",
            )

            else -> listOf(
                "私密空间 无限制导入视频图片",
                "高清原画 极速专线播放",
                "密码设置 保护隐私",
                )
        }
    }

    /**
     * Left empty; all setup happens in initialize.
     */
    override fun initData() {

    }
}
