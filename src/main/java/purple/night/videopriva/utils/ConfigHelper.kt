package purple.night.videopriva.utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.solrarex.shuge_sdk_v1.ShugeSdk
import kotlinx.coroutines.launch
import purple.night.videopriva.AppVP
import purple.night.videopriva.bean.ConfigBean
import purple.night.videopriva.bean.PaidSkuBean
import purple.night.videopriva.bean.PaidStyleBean
import purple.night.videopriva.bean.PaidSwitchBean
import purple.night.videopriva.sAppContext

/**
 * The remote config and the VIP state. The last fetched config is kept in the store, so it is
 * there on the next start before any fetch.
 */
object ConfigHelper {
    private const val TAG = "ConfigHelper"

    val isVip = MutableLiveData(getBoolMkv("config_is_vip"))

    /** Unset until a config is known. */
    val isOrganic = MutableLiveData<Boolean>().apply { config?.let { value = it.is_organic } }

    val configSave: Boolean get() = getBoolMkv("config_save")

    private val config: ConfigBean?
        get() = getStrMkv("config_data").ifEmpty { null }?.let { Gson().fromJson(it, ConfigBean::class.java) }

    val configPaidSwitch get() = config?.lightspeed_paid_switch ?: PaidSwitchBean(emptyList())

    val configPaidSku get() = config?.lightspeed_paid_sku ?: PaidSkuBean("", emptyList())

    val configPaidStyle get() = config?.lightspeed_paid_style ?: PaidStyleBean("", emptyList())

    val configEnterProcess get() = config?.lightspeed_enter_process

    /** Fetches the paid switch, sku, style and enter-process configs; false when that fails. */
    fun getConfig(callback: (Boolean) -> Unit) {
        AppVP.appScope.launch {
            val config = try {
                val deviceId = ShugeSdk.forceTrustId(sAppContext) ?: ""
                AppVP.remoteRepository.getConfig(deviceId, MetaDataUtil.getChannel(sAppContext))
            } catch (e: Exception) {
                Log.e(TAG, "getConfig failed", e)
                null
            }
            if (config != null) {
                mkvSet("config_data", Gson().toJson(config))
                mkvSet("config_save", true)
                mkvSet("config_channel", config.channel)
                mkvSet("config_user_id", config.user_id)
                isOrganic.value = config.is_organic
            }
            callback(config != null)
        }
    }

    /** Asks the backend whether this user is VIP; nothing changes when it can't be asked. */
    suspend fun checkVipState() {
        val userId = getStrMkv("config_user_id").ifEmpty { return }
        try {
            updateVipState(AppVP.remoteRepository.isVip(userId))
        } catch (e: Exception) {
            Log.e(TAG, "checkVipState failed", e)
        }
    }

    fun updateVipState(vip: Boolean) {
        mkvSet("config_is_vip", vip)
        isVip.value = vip
    }
}
