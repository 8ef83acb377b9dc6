/*
 * Wires the analytics and ad services together from one ShugeSdkConfig and exposes thin wrappers
 * for them through a single object. initSdk must run before any other member is used, because it
 * fills the lateinit fields that the wrappers and getters read. It first starts TA, whose callback
 * logs in with the configured loginId when that id is non-empty. It then starts DU, whose callback
 * fetches trust_id and oaid. After that it either only auto-tracks the app event, when the stored
 * flag SHUGE_SDK_TA_SET_ID is true, or launches trackInit on the caller's scope. Ad setup follows,
 * and it ends by building the AdHelper.
 */
package com.solrarex.shuge_sdk_v1

import android.content.Context

import com.solrarex.shuge_sdk_v1.ad.AdHelper
import com.solrarex.shuge_sdk_v1.ad.AdManager
import com.solrarex.shuge_sdk_v1.analytic.DUHelper
import com.solrarex.shuge_sdk_v1.analytic.TAHelper
import com.solrarex.shuge_sdk_v1.model.ShugeSdkConfig
import com.solrarex.shuge_sdk_v1.storage.getBoolMkv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 *  @desc 整合SDK对外接口
 */
object ShugeSdk {
    /**
     * Taken from context.applicationContext, so keeping it does not hold on to the Activity that
     * was passed in; reading it before initSdk throws.
     */
    lateinit var applicationContext: Context
        private set

    private lateinit var duHelper: DUHelper
    internal lateinit var taHelper: TAHelper
    /**
     * Kept nullable instead of lateinit so that the adHelper getter can throw an
     * IllegalStateException with a readable message.
     */
    private var _adHelper: AdHelper? = null
    /**
     * Set only once in initSdk from taConfig.loginId; a later loginTA call does not change it.
     */
    var userId: String? = null
        private set

    /**
     * 所有配置
     */
    lateinit var sdkConfig: ShugeSdkConfig
        private set

    fun initSdk(
        context: Context,
        scope: CoroutineScope,
        shugeSdkConfig: ShugeSdkConfig
    ) {
        applicationContext = context.applicationContext

        this.sdkConfig = shugeSdkConfig
        this.userId = shugeSdkConfig.taConfig.loginId

        // 1 初始化挂接点的功能
        duHelper = DUHelper()
        taHelper = TAHelper()

        // 1-1. 初始化ta跟du
        taHelper.initTA(context, shugeSdkConfig.taConfig) {
            // 在收集数据前，提前设置loginId
            shugeSdkConfig.taConfig.loginId?.also { if (it.isNotEmpty()) { loginTA(it) } }
        }

        // This callback's nested fetch runs on the caller-supplied scope, so cancelling that scope
        // can stop the trust_id and oaid report.
        duHelper.initDU(context, shugeSdkConfig.duConfig) {
            // 1-4. 获取trust_id与oaid后上报
            duHelper.fetchTrustIdAndOaId(
                context,
                scope,
                isForceFetch = true
            ) { trustId, oaId ->
                if (hasTAIdSet()) {
                    // When the flag is already set, trackInit is skipped and only the auto-track
                    // call runs, using the same 50 that the other branch passes as appStartFrom.
                    taHelper.autoTrackAppEvent(50)
                    // The labelled return leaves only this lambda, not initSdk.
                    return@fetchTrustIdAndOaId
                }
                // trackInit runs inside a coroutine launched on the scope the caller passed to
                // initSdk.
                scope.launch{
                    trackInit(
                        trustId,
                        appStartFrom = 50,
                        oaId,
                        shugeSdkConfig
                    )
                }
            }
        }

        // 2. 初始化广告
        AdManager.initSig(
            context,
            shugeSdkConfig.adInitConfig.adAppId,
            shugeSdkConfig.adInitConfig.isTest,
            shugeSdkConfig.adInitConfig.enableUsingAppList,
            shugeSdkConfig.adInitConfig.adLoaders
        )

        // 3 初始化广告helper
        _adHelper = AdHelper(
            shugeSdkConfig.sigMobAdUnitConfig.rewardAdUnitId,
            shugeSdkConfig.sigMobAdUnitConfig.interstitialAdUnitId,
            shugeSdkConfig.sigMobAdUnitConfig.feedAdUnitId,
            shugeSdkConfig.sigMobAdUnitConfig.splashAdUnitId,
        )

    }

    // TA相关接口
    /**
     * login接口
     * @param loginId 可以是任意方式的loginId
     */
    fun loginTA(loginId: String) {
        // This needs initSdk to have set taHelper; the TA init callback also calls it with the
        // configured loginId.
        taHelper.login(loginId)
    }
    /**
     * 设置静态用户属性。静态属性为账号激活后就不变化的那种，例如：注册日期，性别，姓名，手机号，数据权限等级。
     * 所有属性都应该由业务自主明确定义，并非不可变。
     */
    fun taUserSet(params: JSONObject) = taHelper.userSet(params)
    /**
     * 设置静态用户属性，只有首次设置才会生效。静态属性为账号激活后就不变化的那种，例如：注册日期，性别，姓名，手机号，数据权限等级。
     * 所有属性都应该由业务自主明确定义，并非不可变。
     */
    fun taUserSetOnce(params: JSONObject) = taHelper.userSetOnce(params)
    /**
     * 记录所有事件的额外属性
     */
    fun taSuperSet(params: JSONObject) = taHelper.superSet(params)
    /**
     * track接口。记录事件
     * @param event 事件名称
     * @param params props属性（可空）
     */
    fun taTrack(event: String, params: JSONObject? = null) = taHelper.track(event, params)

    // 判断TA是否已设置过id
    private fun hasTAIdSet(): Boolean = getBoolMkv("SHUGE_SDK_TA_SET_ID", false)

    // DU相关接口
    val localTrustId: String?
        get() = duHelper.localTrustId

    val localOaId: String?
        get() = duHelper.localOaId

    /**
     * This calls duHelper.getTrustId directly, unlike localTrustId, which only returns duHelper's
     * stored property.
     */
    suspend fun forceTrustId(context: Context): String? {
        return duHelper.getTrustId(context)
    }

    // ad相关接口
    val adHelper: AdHelper
        get() = _adHelper ?: throw IllegalStateException("AdHelper not initialized")
}
